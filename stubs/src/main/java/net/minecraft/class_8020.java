// Stand-in for Minecraft's LogoRenderer (class_8020): the game's name, large, at the top.
package net.minecraft;

import org.lwjgl.opengl.GL11;

/**
 * Draws MINECRAFT as fourfold-scaled font text, whereas Minecraft's LogoRenderer draws the logo
 * texture.
 */
public class class_8020 {
    public void method_48209(class_332 graphics, int screenWidth, float alpha) {
        method_48210(graphics, screenWidth, alpha, 30);
    }

    public void method_48210(class_332 graphics, int screenWidth, float alpha, int y) {
        class_327 font = class_310.method_1551().font;
        GL11.glPushMatrix();
        GL11.glTranslatef(screenWidth / 2F, y, 0);
        GL11.glScalef(4, 4, 1);
        graphics.method_25303(font, "MINECRAFT", -font.width("MINECRAFT") / 2, 0, (int) (alpha * 255) << 24 | 0xFFFFFF);
        GL11.glPopMatrix();
    }
}
