// Stand-in for Minecraft's LoadingOverlay (class_425): the red start-up screen with the Mojang logo, shown for about
// a second before the first title screen opens.
package net.minecraft;

public class class_425 extends class_4071 {
    public static final class_2960 MOJANG_LOGO = class_2960.method_60655("minecraft", "textures/gui/title/mojangstudios.png");
    private final long start = class_156.method_658();

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        class_310 client = class_310.method_1551();
        graphics.method_25294(0, 0, client.width, client.height, 0xFFEF323D);
        graphics.method_25293(MOJANG_LOGO, client.width / 2 - 120, client.height / 2 - 30, 240, 60, 0.0F, 0.0F, 120, 60, 120, 60);
        if (class_156.method_658() - start >= 1000) {
            client.method_18502(null);
            client.method_1507(new class_442(true));
        }
    }
}
