// Stand-in for Minecraft's GuiGraphics (class_332): fills, textures and text, drawn in GL immediate mode.
package net.minecraft;

import static org.lwjgl.opengl.GL11.*;

/**
 * Draws each call at once in GL immediate mode with the fixed-function colour, whereas Minecraft
 * batches its vertices into buffers that it draws with shaders.
 */
public class class_332 {
    private final float[] shaderColor = {1, 1, 1, 1};

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        glDisable(GL_TEXTURE_2D);
        color(color);
        quad(x1, y1, x2, y2, 0, 0, 0, 0);
    }

    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height,
                             int textureWidth, int textureHeight) {
        method_25293(texture, x, y, width, height, u, v, width, height, textureWidth, textureHeight);
    }

    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v,
                             int uWidth, int vHeight, int textureWidth, int textureHeight) {
        class_310.method_1551().method_1531().method_4619(texture).method_23207();
        glEnable(GL_TEXTURE_2D);
        color(0xFFFFFFFF);
        quad(x, y, x + width, y + height, u / textureWidth, v / textureHeight,
                (u + uWidth) / textureWidth, (v + vHeight) / textureHeight);
        glDisable(GL_TEXTURE_2D);
    }

    /** Tints every later draw, until it is set back. */
    public void method_51422(float red, float green, float blue, float alpha) {
        shaderColor[0] = red;
        shaderColor[1] = green;
        shaderColor[2] = blue;
        shaderColor[3] = alpha;
    }

    /**
     * Draws no shadow, though Minecraft's drawString with these arguments adds a drop shadow.
     */
    public int method_25303(class_327 font, String text, int x, int y, int color) {
        return font.draw(this, text, x, y, color);
    }

    public int method_27535(class_327 font, class_2561 text, int x, int y, int color) {
        return method_25303(font, text.getString(), x, y, color);
    }

    /** Sets the GL colour from ARGB, times the shader colour. */
    void color(int argb) {
        glEnable(GL_BLEND);
        glBlendFunc(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA);
        glColor4f((argb >> 16 & 255) / 255F * shaderColor[0], (argb >> 8 & 255) / 255F * shaderColor[1],
                (argb & 255) / 255F * shaderColor[2], (argb >>> 24) / 255F * shaderColor[3]);
    }

    static void quad(float x1, float y1, float x2, float y2, float u1, float v1, float u2, float v2) {
        glBegin(GL_QUADS);
        glTexCoord2f(u1, v1);
        glVertex2f(x1, y1);
        glTexCoord2f(u1, v2);
        glVertex2f(x1, y2);
        glTexCoord2f(u2, v2);
        glVertex2f(x2, y2);
        glTexCoord2f(u2, v1);
        glVertex2f(x2, y1);
        glEnd();
    }
}
