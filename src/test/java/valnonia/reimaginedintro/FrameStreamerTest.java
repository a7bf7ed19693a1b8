package valnonia.reimaginedintro;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_1011;

import valnonia.reimaginedintro.client.FrameStreamer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rules the intro and the loop rest on: which frame shows when, and which decoded frames are let go. */
class FrameStreamerTest {
    @BeforeAll
    static void start() {
        assertNotNull(Game.CLIENT); // the GL context the texture needs
    }

    @Test
    void framesFollowTheClockAt25FpsAndTheLoopWraps() throws Exception {
        long intro = FrameStreamer.INTRO_TOTAL_DURATION_MS, loop = 238 * 40;
        long[][] msToFrame = {{0, 1}, {39, 1}, {40, 2}, {6439, 161}, {intro, 1}, {intro + 40, 2},
                {intro + loop - 1, 238}, {intro + loop, 1}};
        for (long[] at : msToFrame) {
            FrameStreamer.update(at[0]);
            assertEquals(at[1], Game.shownFrame(), "at " + at[0] + " ms");
            assertEquals(at[0] >= intro, FrameStreamer.isLooping(), "at " + at[0] + " ms");
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    void pruningDropsFramesBehindThePlayhead() throws Exception {
        ExecutorService prefetcher = (ExecutorService) Game.field(FrameStreamer.class, "prefetchExecutor");
        CountDownLatch decoding = new CountDownLatch(1);
        prefetcher.submit(() -> decoding.await(5, TimeUnit.SECONDS));
        FrameStreamer.warmupLoop(); // still queued when cleanup() runs: its frames must not stay cached
        FrameStreamer.cleanup();
        decoding.countDown();
        prefetcher.submit(() -> {}).get();
        Map<String, class_1011> cache = (Map<String, class_1011>) Game.field(FrameStreamer.class, "predecodedCache");
        assertEquals(Set.of(), cache.keySet());
        for (String key : List.of("i_4", "i_5", "l_1", "l_9", "l_10", "l_238")) cache.put(key, new class_1011(1, 1, true));
        Method prune = FrameStreamer.class.getDeclaredMethod("pruneStaleFrames", boolean.class, int.class);
        prune.setAccessible(true);

        prune.invoke(null, false, 5); // intro: earlier frames go, the loop's first ones stay
        assertEquals(Set.of("i_5", "l_1", "l_9", "l_10", "l_238"), cache.keySet());
        prune.invoke(null, true, 1); // loop: intro frames go, and loop frames more than 8 ahead
        assertEquals(Set.of("l_1", "l_9"), cache.keySet());
        prune.invoke(null, true, 238); // across the wrap, frame 1 is next
        assertEquals(Set.of("l_1"), cache.keySet());
    }
}
