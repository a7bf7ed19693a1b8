// Stand-in for Minecraft's NativeImage (class_1011): RGBA pixels at a native address.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.stb.STBImage;
import org.lwjgl.system.MemoryUtil;

public class class_1011 implements AutoCloseable {
    public enum class_1012 {
        field_4997
    }

    private final int width;
    private final int height;
    private final boolean useStbFree;
    private long pixels;

    public class_1011(int width, int height, boolean useCalloc) {
        // Any size is accepted here, unlike Minecraft's NativeImage, which throws for a width or
        // height below 1.
        this(class_1012.field_4997, width, height, false,
                useCalloc ? MemoryUtil.nmemCalloc(1, 4L * width * height) : MemoryUtil.nmemAlloc(4L * width * height));
    }

    private class_1011(class_1012 format, int width, int height, boolean useStbFree, long pixels) {
        this.width = width;
        this.height = height;
        this.useStbFree = useStbFree;
        this.pixels = pixels;
    }

    /** Decodes a PNG or JPEG. */
    public static class_1011 read(InputStream in) throws IOException {
        byte[] bytes = in.readAllBytes();
        ByteBuffer data = BufferUtils.createByteBuffer(bytes.length).put(bytes).flip();
        int[] w = new int[1], h = new int[1], comp = new int[1];
        ByteBuffer image = STBImage.stbi_load_from_memory(data, w, h, comp, 4);
        if (image == null) throw new IOException(STBImage.stbi_failure_reason());
        return new class_1011(class_1012.field_4997, w[0], h[0], true, MemoryUtil.memAddress(image));
    }

    public int method_4307() { return width; }
    public int method_4323() { return height; }

    /** Uploads the pixels into the bound texture. */
    void upload() {
        GL11.nglTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, width, height, 0, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
    }

    @Override
    public synchronized void close() {
        if (pixels == 0) return;
        if (useStbFree) STBImage.nstbi_image_free(pixels);
        else MemoryUtil.nmemFree(pixels);
        pixels = 0;
    }
}
