// Stand-in for Minecraft's TitleScreen (class_442): panorama, logo, splash, version text, its buttons and the
// copyright text button, fading in when asked to.
package net.minecraft;

import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.loader.impl.StandInLoader;

import org.lwjgl.glfw.GLFW;

public class class_442 extends class_437 {
    private boolean field_18222;
    private long field_17772;
    private final class_766 panorama = new class_766();
    private final class_8020 logo = new class_8020();
    private final class_8519 splash = new class_8519("Also try Terraria!");

    public class_442() {
        this(false);
    }

    public class_442(boolean fading) {
        super(class_2561.method_43470("Title Screen"));
        this.field_18222 = fading;
    }

    @Override
    protected void method_25426() {
        int x = field_22789 / 2 - 100, y = field_22790 / 4 + 48;
        method_37063(class_4185.method_46430(class_2561.method_43470("Mods"), button -> openModMenu())
                .method_46434(x, y, 200, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Quit Game"),
                button -> GLFW.glfwSetWindowShouldClose(class_310.method_1551().window, true))
                .method_46434(x, y + 24, 200, 20).method_46431());
        class_2561 copyright = class_2561.method_43470("Copyright Mojang AB. Do not distribute!");
        int width = field_22793.method_27525(copyright);
        method_37063(new class_7077(field_22789 - width - 2, field_22790 - 10, width, 10, copyright, button -> {}, field_22793));
    }

    /** Mod Menu stand-in: opens the config screen of the first mod that offers one. */
    private void openModMenu() {
        for (ModMenuApi api : StandInLoader.entrypoints("modmenu", ModMenuApi.class)) {
            class_437 screen = api.getModConfigScreenFactory().create(this);
            if (screen != null) {
                class_310.method_1551().method_1507(screen);
                return;
            }
        }
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        if (field_17772 == 0L && field_18222) field_17772 = class_156.method_658();
        // Fading, the texts wait one second and then fade in over the next.
        float alpha = field_18222 ? class_3532.method_15363((class_156.method_658() - field_17772) / 1000F - 1F, 0F, 1F) : 1F;
        int alphaMask = (int) (alpha * 255) << 24;
        method_57728(graphics, partialTick);
        // The widgets draw at full alpha here, whereas Minecraft fades the buttons in along with
        // the texts.
        super.method_25394(graphics, mouseX, mouseY, partialTick);
        logo.method_48209(graphics, field_22789, alpha);
        splash.method_51453(graphics, field_22789, field_22793, alphaMask);
        graphics.method_25303(field_22793, "Minecraft 1.21.1", 2, field_22790 - 10, 0xFFFFFF | alphaMask);
    }

    protected void method_57728(class_332 graphics, float partialTick) {
        panorama.method_3317(graphics, field_22789, field_22790, 1F, partialTick);
    }

    /** The panorama is the background. */
    @Override
    public void method_25420(class_332 graphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public boolean method_25422() {
        return false;
    }
}
