package valnonia.reimaginedintro.client;

import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

import valnonia.reimaginedintro.ReimaginedIntro;

/**
 * Streams intro frames and frames for the cinematic loop into a GPU texture.
 * 
 * Keeps a small cache of decoded images ready in RAM, filled by a background prefetcher.
 */
public class FrameStreamer {
    public static final class_2960 TEXTURE_ID = ReimaginedIntro.id("active_frame");

    public static final int INTRO_FRAME_COUNT = 161;
    public static final int LOOP_FRAME_COUNT = 238;
    /**
     * At 25 fps, 1000 / 25 = 40 ms per frame. The intro therefore lasts 161 × 40 = 6440 ms, and
     * one loop cycle lasts 238 × 40 = 9520 ms.
     */
    public static final long FRAME_DURATION_MS = 1000 / 25;
    public static final long INTRO_TOTAL_DURATION_MS = INTRO_FRAME_COUNT * FRAME_DURATION_MS;

    private static class_1043 dynamicTexture;
    private static int lastUploadedFrame = -1;
    private static boolean isLoopingPhase = false;
    private static boolean initialized = false;
    // Bumped by cleanup(), so frames from prefetches queued before it are closed, not cached.
    private static int generation = 0;
    
    // --- RAM CACHE ---
    // Map key: "l_" or "i_" plus the frame index (e.g., "l_50"). Value: The decoded image.
    private static final ConcurrentHashMap<String, class_1011> predecodedCache = new ConcurrentHashMap<>();
    /**
     * A single daemon thread runs prefetch tasks one at a time in submit order, and it does not
     * keep the JVM alive at exit.
     */
    private static final ExecutorService prefetchExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ReimaginedIntro-Prefetcher");
        t.setDaemon(true);
        return t;
    });

    public static synchronized void init() {
        if (initialized)
            return;

        class_1011 firstFrame = loadFrame(false, 1);
        // If frame 1 is missing or fails to decode, the texture size falls back to 2560x1440.
        int width = firstFrame != null ? firstFrame.method_4307() : 2560;
        int height = firstFrame != null ? firstFrame.method_4323() : 1440;

        dynamicTexture = new SmoothDynamicTexture(width, height, false);
        class_310.method_1551().method_1531().method_4616(TEXTURE_ID, dynamicTexture);

        initialized = true;
        lastUploadedFrame = -1;

        // Pre-warm: Put the first frame in cache immediately
        if (firstFrame != null) {
            // Caching frame 1 lets the first update() upload it without decoding it a second time.
            predecodedCache.put(cacheKey(false, 1), firstFrame);
        }
        // Prefetch the next few intro frames immediately
        prefetchUpcoming(false, 2, 5);
    }

    public static void loadLastIntroFrame() {
        if (!initialized) init();
        uploadFrame(false, INTRO_FRAME_COUNT);
        // Recording the index means update() treats frame 161 as already shown.
        lastUploadedFrame = INTRO_FRAME_COUNT;
    }

    public static void warmupLoop() {
        // Warm up the first 4 frames of the loop so the swap is instant
        prefetchUpcoming(true, 1, 4);
    }

    public static void update(long elapsedMs) {
        if (!initialized) init();

        int targetFrame;
        // At exactly 6440 ms playback is already in the loop, and a loopElapsed of 0 selects loop
        // frame 1.
        boolean inLoop = elapsedMs >= INTRO_TOTAL_DURATION_MS;

        if (!inLoop) {
            isLoopingPhase = false;
            // Frames are 1-based: elapsed 0 gives frame 1, and 6439 ms gives 160 + 1 = 161.
            targetFrame = (int) (elapsedMs / FRAME_DURATION_MS) + 1;
            if (targetFrame > INTRO_FRAME_COUNT) targetFrame = INTRO_FRAME_COUNT;
        } else {
            isLoopingPhase = true;
            
            long loopElapsed = elapsedMs - INTRO_TOTAL_DURATION_MS;
            // Loop frames wrap around: a loopElapsed of 9520 gives (238 % 238) + 1 = 1.
            targetFrame = (int) ((loopElapsed / FRAME_DURATION_MS) % LOOP_FRAME_COUNT) + 1;
        }

        if (targetFrame != lastUploadedFrame) {
            uploadFrame(inLoop, targetFrame);
            lastUploadedFrame = targetFrame;
            
            // 1. GARBAGE COLLECTION: Remove frames that are definitely not needed soon.
            pruneStaleFrames(inLoop, targetFrame);

            // 2. PRE-FETCHING: Load the next 4 frames into RAM.
            prefetchUpcoming(inLoop, targetFrame + 1, targetFrame + 4);

            // 3. LOOP PREP: If near end of intro, prepare the loop start.
            if (!inLoop && targetFrame >= INTRO_FRAME_COUNT - 8) {
                prefetchUpcoming(true, 1, 4);
            }
        }
    }

    /**
     * Removes cached frames that are behind the current playback position.
     */
    private static void pruneStaleFrames(boolean isLoop, int currentFrame) {
        if (predecodedCache.isEmpty()) return;

        predecodedCache.entrySet().removeIf(entry -> {
            String key = entry.getKey();
            boolean entryIsLoop = key.startsWith("l_");

            // 1. TRANSITION LOGIC:
            // If we are CURRENTLY IN LOOP (isLoop=true) but found an INTRO key,
            // the intro frame is no longer needed.
            if (isLoop && !entryIsLoop) {
                entry.getValue().close(); // Close manually here.
                return true;
            }

            // 2. TYPE MISMATCH:
            // This only happens if we are in Intro mode but find a Loop frame; keep it.
            if (isLoop != entryIsLoop) return false;

            // 3. INDEX CHECK & DISTANCE CHECK:
            try {
                // Keys are "l_" or "i_" followed by the index, so substring(2) is the number. A
                // key that cannot be parsed is kept.
                int frame = Integer.parseInt(key.substring(2));
                boolean isStale;

                if (!isLoop) {
                    // Standard Intro: Linear playback only. Frames before the current one are dead.
                    isStale = frame < currentFrame;
                } else {
                    // Standard Loop: Circular playback.
                    // Keep frames in the "future" window (next 8 frames).
                    // e.g. Playing Frame 238. Frame 1 is +1 step. Keep it.
                    // e.g. Playing Frame 1. Frame 238 is -1 step, which is +237 forward. Delete it.
                    int distance = (frame - currentFrame + LOOP_FRAME_COUNT) % LOOP_FRAME_COUNT;
                    // The window of 8 is wider than the 4 frames prefetched ahead, so frames that
                    // were just prefetched survive pruning.
                    isStale = distance > 8;
                }

                if (isStale) {
                    // Close the native image to free its memory
                    entry.getValue().close(); 
                    return true; // Remove from Map
                }
            } catch (Exception ignored) {}
            
            return false;
        });
    }

    private static void uploadFrame(boolean isLoop, int frameIndex) {
        String key = cacheKey(isLoop, frameIndex);
        // remove() rather than get() takes the image out of the cache, so pruning and cleanup()
        // never close an image that was already handed to the texture.
        class_1011 image = predecodedCache.remove(key);

        if (image == null) {
            // Cache miss: decode the frame synchronously.
            image = loadFrame(isLoop, frameIndex);
        }

        if (image != null && dynamicTexture != null) {
            dynamicTexture.method_4526(image);
            dynamicTexture.method_4524();
        }
    }

    private static void prefetchUpcoming(boolean isLoop, int startFrame, int endFrame) {
        int queuedIn = generation;
        prefetchExecutor.submit(() -> {
            for (int f = startFrame; f <= endFrame; f++) {
                // Handle Wrap-around for Loop
                int frame = isLoop ? ((f - 1) % LOOP_FRAME_COUNT) + 1 : Math.min(f, INTRO_FRAME_COUNT);
                
                String key = cacheKey(isLoop, frame);
                if (!predecodedCache.containsKey(key)) {
                    class_1011 img = loadFrame(isLoop, frame);
                    if (img != null) synchronized (FrameStreamer.class) {
                        if (queuedIn == generation) predecodedCache.put(key, img);
                        else img.close();
                    }
                }
            }
        });
    }

    // --- NATIVE IMAGE LOADER (JPG first, PNG as fallback) ---
    private static class_1011 loadFrame(boolean isLoop, int frameIndex) {
        String base = isLoop ? "loop" : "intro";
        // Indices are zero-padded to four digits: intro frame 7 is read from intro/frame_0007.jpg.
        String jpgPath = String.format("/assets/reimagined-intro/textures/%s/frame_%04d.jpg", base, frameIndex);
        String pngPath = String.format("/assets/reimagined-intro/textures/%s/frame_%04d.png", base, frameIndex);

        InputStream stream = ReimaginedIntro.class.getResourceAsStream(jpgPath);
        if (stream == null) stream = ReimaginedIntro.class.getResourceAsStream(pngPath);

        if (stream != null) {
            try (InputStream is = stream) {
                return NativeImageDecoder.decode(is);
            } catch (Throwable e) {
                ReimaginedIntro.LOGGER.error("Failed to decode frame: " + base + " #" + frameIndex, e);
                return null;
            }
        }
        return null;
    }

    private static String cacheKey(boolean isLoop, int frame) {
        return (isLoop ? "l_" : "i_") + frame;
    }

    public static class_2960 getTextureId() { return TEXTURE_ID; }
    public static boolean isLooping() { return isLoopingPhase; }

    public static synchronized void cleanup() {
        generation++;
        // Close all cached images to prevent memory leaks on exit
        predecodedCache.values().forEach(class_1011::close);
        // Holding the lock keeps the prefetcher from adding an image between the close pass and
        // clear(), so no decoded image is dropped without being closed.
        predecodedCache.clear();
        
        if (dynamicTexture != null) {
            dynamicTexture.close(); // Frees the GPU texture
            dynamicTexture = null;
        }
        // Resetting initialized lets the next init() or update() create a fresh texture.
        initialized = false;
        lastUploadedFrame = -1;
    }
}
