// Stand-in for Minecraft's PanoramaRenderer (class_766): a plain sky in place of the cube map, then the overlay.
package net.minecraft;

public class class_766 {
    public static final class_2960 OVERLAY = class_2960.method_60655("minecraft", "textures/gui/title/background/panorama_overlay.png");

    public void method_3317(class_332 graphics, int width, int height, float fade, float partialTick) {
        graphics.method_25294(0, 0, width, height, 0xFF5A82B4);
        graphics.method_25293(OVERLAY, 0, 0, width, height, 0.0F, 0.0F, 16, 128, 16, 128);
    }
}
