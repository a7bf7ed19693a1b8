package valnonia.reimaginedintro.client;

import net.minecraft.class_1109;
import net.minecraft.class_1113;
import net.minecraft.class_310;
import net.minecraft.class_3419;
import net.minecraft.class_5819;

import valnonia.reimaginedintro.ReimaginedIntro;
import valnonia.reimaginedintro.client.config.ModConfig;

/**
 * Controls audio playback for the intro animation.
 *
 * Respects the master volume setting from Minecraft's options.
 */
public class IntroSoundController {
    /** The currently playing intro sound instance. */
    private static class_1109 currentSound = null;

    /**
     * Starts playing the intro audio at the configured volume.
     */
    public static void play() {
        // Don't restart if already running
        if (currentSound != null && class_310.method_1551().method_1483().method_4877(currentSound)) {
            // A sound that is still playing is left running, so repeated play() calls do not layer
            // the audio.
            return;
        }

        // Respect master volume: if master is muted (0%), don't attempt to play audio.
        float masterVol = class_310.method_1551().field_1690.method_1630(class_3419.field_15250);
        // When the master or intro volume is 0, nothing is created: currentSound is unchanged and
        // playingIntro stays false.
        if (masterVol <= 0.0f) {
            return;
        }

        // Use the user-configured introVolume setting directly.
        float volume = ModConfig.get().introVolume;
        if (volume <= 0.0f) return;

        currentSound = new class_1109(
                ReimaginedIntro.INTRO_SOUND_ID,
                class_3419.field_15250,
                volume,
                1.0f,
                class_5819.method_43047(),
                false,
                0,
                class_1113.class_1114.field_5478,
                0.0,
                0.0,
                0.0,
                true  // relative — full volume, no 3D attenuation
        );

        // playingIntro stays true until stop() is called, even after the sound has ended;
        // isPlaying() checks the live instance instead.
        playingIntro = true;
        class_310.method_1551().method_1483().method_4873(currentSound);
    }

    /**
     * Checks if the intro sound is currently playing.
     */
    public static boolean isPlaying() {
        return currentSound != null
                && class_310.method_1551().method_1483().method_4877(currentSound);
    }

    // --- Manual Audio Tracking ---
    private static boolean playingIntro = false;
    
    public static boolean isPlayingIntro() {
        return playingIntro;
    }

    /**
     * Stops the intro audio and cleans up resources.
     */
    public static void stop() {
        // Always reset the tracking flag
        playingIntro = false;

        // currentSound is cleared so that a later play() always builds a fresh instance.
        if (currentSound != null) {
            class_310.method_1551().method_1483().method_4870(currentSound);
            currentSound = null;
        }
    }
}
