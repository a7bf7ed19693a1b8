/*
 * Decodes an encoded image stream into a class_1011 that wraps pixels produced by STBImage. The
 * bytes are read fully, copied into a native buffer for stbi_load_from_memory, and the resulting
 * pixel pointer is passed to a non-public class_1011 constructor that is looked up once.
 */
package valnonia.reimaginedintro.client;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import net.minecraft.class_1011;

import org.lwjgl.stb.STBImage;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.system.MemoryUtil;

public class NativeImageDecoder {
    private static final MethodHandle CONSTRUCTOR;

    static {
        // If this lookup fails, the class fails to initialize, so every later decode call fails as
        // well.
        try {
            // Non-public constructor that wraps an existing native pixel pointer.
            Constructor<class_1011> ctor = class_1011.class.getDeclaredConstructor(
                class_1011.class_1012.class, int.class, int.class, boolean.class, long.class
            );
            ctor.setAccessible(true);
            CONSTRUCTOR = MethodHandles.lookup().unreflectConstructor(ctor);
        } catch (Throwable t) {
            throw new RuntimeException("Failed to lookup NativeImage constructor", t);
        }
    }

    /**
     * The stream is read to its end but not closed here; the caller keeps ownership of it.
     */
    public static class_1011 decode(InputStream stream) throws IOException {
        byte[] bytes;
        try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
            byte[] buf = new byte[8192];
            int r;
            while ((r = stream.read(buf)) != -1) baos.write(buf, 0, r);
            bytes = baos.toByteArray();
        }

        // stb reads only from native memory, so the bytes are copied into a buffer that the
        // finally block frees whether decoding succeeds or fails.
        ByteBuffer directBuffer = MemoryUtil.memAlloc(bytes.length);
        directBuffer.put(bytes);
        directBuffer.flip();

        try (MemoryStack stack = MemoryStack.stackPush()) {
            IntBuffer w = stack.mallocInt(1);
            IntBuffer h = stack.mallocInt(1);
            IntBuffer comp = stack.mallocInt(1);

            // The final argument 4 forces four bytes per pixel whatever the file holds; comp
            // receives the file's own channel count, which is not used.
            ByteBuffer pixels = STBImage.stbi_load_from_memory(directBuffer, w, h, comp, 4);
            if (pixels == null) throw new IOException("STBImage failed to decode image: " + STBImage.stbi_failure_reason());

            try {
                // invokeExact requires the argument and return types to match the handle exactly,
                // hence the cast. On success the pixel memory belongs to the new image and is not
                // freed here.
                return (class_1011) CONSTRUCTOR.invokeExact(
                    class_1011.class_1012.field_4997, w.get(0), h.get(0), true,
                    MemoryUtil.memAddress(pixels)
                );
            } catch (Throwable t) {
                // Freed only on this path, because no image owns the pixels when wrapping fails.
                STBImage.stbi_image_free(pixels);
                throw new IOException("Failed to instantiate NativeImage", t);
            }
        } finally {
            MemoryUtil.memFree(directBuffer);
        }
    }
}
