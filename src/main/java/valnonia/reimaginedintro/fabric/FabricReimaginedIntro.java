package valnonia.reimaginedintro.fabric;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_2378;
import net.minecraft.class_7923;

import valnonia.reimaginedintro.ReimaginedIntro;

/**
 * Common-side entrypoint for Fabric.
 * <p>
 * Registers the intro sound event into the Minecraft registry.
 */
public class FabricReimaginedIntro implements ModInitializer {

    /**
     * Runs on both client and dedicated server, so the sound ID is registered on each side, not
     * only where init() runs.
     */
    @Override
    public void onInitialize() {
        // Register the custom sound event from the common class
        class_2378.method_10230(class_7923.field_41172,
                ReimaginedIntro.INTRO_SOUND_ID,
                ReimaginedIntro.INTRO_SOUND_EVENT);

        // Logged only after registration returns, so the message confirms success.
        ReimaginedIntro.LOGGER.info("[ReimaginedIntro] Registered sound events (Fabric).");
    }
}
