package valnonia.reimaginedintro.client;

import net.minecraft.class_1043;

public class SmoothDynamicTexture extends class_1043 {
    /**
     * Filtering is set here in the constructor, before any frame is uploaded.
     */
    public SmoothDynamicTexture(int width, int height, boolean useCalloc) {
        super(width, height, useCalloc);
        // true = Linear Filtering (Smooth)
        // false = No Mipmaps
        this.method_4527(true, false);
    }
}
