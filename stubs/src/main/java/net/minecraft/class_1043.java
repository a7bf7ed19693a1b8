// Stand-in for Minecraft's DynamicTexture (class_1043): a texture over an image that is uploaded on demand.
package net.minecraft;

public class class_1043 extends class_1044 {
    private class_1011 pixels;

    public class_1043(class_1011 image) {
        this.pixels = image;
        method_4524();
    }

    public class_1043(int width, int height, boolean useCalloc) {
        this(new class_1011(width, height, useCalloc));
    }

    public void method_4526(class_1011 image) {
        if (pixels != null) pixels.close();
        pixels = image;
    }

    public void method_4524() {
        method_23207();
        pixels.upload();
    }

    @Override
    public void close() {
        if (pixels != null) pixels.close();
        pixels = null;
        super.close();
    }
}
