/*
 * Holds the mod's shared constants: the MOD_ID namespace, the logger, and the intro sound's id and
 * event, both built through id(). init() only runs the legacy migration check and has no other
 * setup.
 */
package valnonia.reimaginedintro;

import net.minecraft.class_2960;
import net.minecraft.class_3414;

import valnonia.reimaginedintro.client.migration.LegacyMigrationHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReimaginedIntro {
    public static final String MOD_ID = "reimagined-intro";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /** Used to reference the intro sound in code. */
    public static final class_2960 INTRO_SOUND_ID = id("intro");

    /** Pre-built sound event for the intro sound. */
    public static final class_3414 INTRO_SOUND_EVENT = class_3414.method_47908(INTRO_SOUND_ID);

    public static void init() {
        LegacyMigrationHandler.checkAndPrompt();
    }

    /**
     * Every id the mod creates goes through here, so all of them share MOD_ID as namespace; for
     * example, id("intro") pairs MOD_ID with "intro".
     */
    public static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }
}
