package valnonia.reimaginedintro.client.migration;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import valnonia.reimaginedintro.ReimaginedIntro;
import valnonia.reimaginedintro.client.config.ModConfig;

/**
 * An earlier release kept the same settings in config/reimaginedintro.json. They move to the current file once.
 */
public class LegacyMigrationHandler {
    public static final Path LEGACY_FILE = Path.of("config", "reimaginedintro.json");

    public static void checkAndPrompt() {
        // Nothing to migrate, or already migrated: the current file wins.
        if (!Files.exists(LEGACY_FILE) || Files.exists(ModConfig.FILE)) return;
        ModConfig.load(LEGACY_FILE);
        ModConfig.save();
        try {
            Files.delete(LEGACY_FILE);
        } catch (IOException e) {
            ReimaginedIntro.LOGGER.error("[ReimaginedIntro] Could not remove " + LEGACY_FILE, e);
        }
        ReimaginedIntro.LOGGER.warn("[ReimaginedIntro] Your settings were moved from {} to {}.", LEGACY_FILE, ModConfig.FILE);
    }
}
