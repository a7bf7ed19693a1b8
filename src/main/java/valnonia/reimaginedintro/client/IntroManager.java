package valnonia.reimaginedintro.client;

import net.minecraft.class_310;
import net.minecraft.class_442;

import valnonia.reimaginedintro.ReimaginedIntro;

/**
 * Manages the intro state, timing, and audio synchronization.
 */
public class IntroManager {
    /** Real-time timestamp when the intro started. -1 if not started. */
    private static long startTimeMs = -1;

    /** Whether the intro has already been displayed (per session). */
    private static boolean hasPlayed = false;

    /** Whether the user has skipped the intro via Esc. */
    private static boolean skipped = false;

    /**
     * Starts the intro sequence. Called when IntroScreen opens.
     */
    public static synchronized void startIntro() {
        // Only start once
        if (startTimeMs == -1) {
            ReimaginedIntro.LOGGER.info("[ReimaginedIntro] Starting intro sequence and audio.");
            // Only the first call sets the start time, initialises the streamer and starts the
            // audio; later calls do nothing until startTimeMs is reset to -1.
            startTimeMs = System.currentTimeMillis();
            FrameStreamer.init();
            IntroSoundController.play();
        }
    }

    /**
     * Returns the elapsed time since the intro started, in milliseconds.
     */
    public static long getElapsedMs() {
        // A query with no start time backdates it by 6440 ms, so playback starts directly at loop
        // frame 1 with the streamer initialised.
        if (startTimeMs == -1) {
            // Queried before the intro started: treat the intro as already over.
            startTimeMs = System.currentTimeMillis() - FrameStreamer.INTRO_TOTAL_DURATION_MS;
            FrameStreamer.init();
        }
        return System.currentTimeMillis() - startTimeMs;
    }

    /**
     * Returns true if the intro animation has completed
     * OR if the user has skipped the intro.
     */
    public static boolean isIntroComplete() {
        // The startTimeMs check comes first, so this query never triggers the backdating in
        // getElapsedMs().
        return skipped || (startTimeMs != -1 && getElapsedMs() >= FrameStreamer.INTRO_TOTAL_DURATION_MS);
    }

    /**
     * Returns true if the intro has been played during this session.
     */
    public static boolean hasPlayed() {
        return hasPlayed;
    }

    /**
     * Marks the intro as played for this session.
     */
    public static void setHasPlayed(boolean played) {
        hasPlayed = played;
    }

    /**
     * Skips the intro immediately. Stops audio, marks as played,
     * and transitions to TitleScreen.
     */
    public static void skip() {
        if (!skipped) {
            ReimaginedIntro.LOGGER.info("[ReimaginedIntro] Intro skipped by user.");
            skipped = true;
            IntroSoundController.stop();
            // Backdating by the intro duration puts elapsed at the loop start. The loop warm-up is
            // queued before loadLastIntroFrame(), which may call init() and queue intro frames,
            // and the single prefetch thread keeps that order.
            startTimeMs = System.currentTimeMillis() - FrameStreamer.INTRO_TOTAL_DURATION_MS;
            hasPlayed = true;
            FrameStreamer.warmupLoop();
            FrameStreamer.loadLastIntroFrame(); // Show the final intro frame
            class_310.method_1551().method_1507(new class_442(true));
        }
    }

    /**
     * Called when the intro finishes naturally.
     * Transitions to TitleScreen.
     */
    public static void onIntroFinished() {
        ReimaginedIntro.LOGGER.info("[ReimaginedIntro] Intro finished naturally. Transitioning to TitleScreen.");
        hasPlayed = true;
        
        // Mark the full intro duration as elapsed
        startTimeMs = System.currentTimeMillis() - FrameStreamer.INTRO_TOTAL_DURATION_MS;

        FrameStreamer.loadLastIntroFrame(); // Show the final intro frame
        class_310.method_1551().method_1507(new class_442(true));
    }

    /**
     * Resets the controller for a replay.
     */
    public static void resetForReplay() {
        ReimaginedIntro.LOGGER.info("[ReimaginedIntro] Replaying intro.");
        // The audio is stopped first because play() returns early while an earlier instance is
        // still playing.
        IntroSoundController.stop();
        // startTimeMs must be -1 before startIntro(), which does nothing otherwise.
        startTimeMs = -1;
        skipped = false;
        hasPlayed = false;
        startIntro();
    }
}
