// Stand-in for Minecraft's Font (class_327): text drawn with java.awt into GL textures, one a string.
package net.minecraft;

import static org.lwjgl.opengl.GL11.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import org.lwjgl.opengl.GL12;

/**
 * Measures and draws text with an 11-point AWT sans-serif face, so its widths differ from those of
 * Minecraft's bitmap font, and each distinct string gets its own texture, which is kept and
 * reused.
 */
public class class_327 {
    private static final Font FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 11);
    private final FontMetrics metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(FONT);
    /** GL texture of each string drawn so far. */
    private final Map<String, Integer> textures = new HashMap<>();

    public int method_27525(class_2561 text) {
        return width(text.getString());
    }

    public int width(String text) {
        return metrics.stringWidth(plain(text));
    }

    /** Draws the text in the colour given and returns the x where it ends. */
    int draw(class_332 graphics, String text, int x, int y, int color) {
        String plain = plain(text);
        int width = Math.max(1, metrics.stringWidth(plain)), height = metrics.getHeight();
        glBindTexture(GL_TEXTURE_2D, textures.computeIfAbsent(plain, s -> upload(s, width, height)));
        glEnable(GL_TEXTURE_2D);
        graphics.color(color);
        class_332.quad(x, y - 1, x + width, y - 1 + height, 0, 0, 1, 1);
        glDisable(GL_TEXTURE_2D);
        return x + width;
    }

    private int upload(String text, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setFont(FONT);
        g.setColor(Color.WHITE);
        g.drawString(text, 0, metrics.getAscent());
        g.dispose();
        int texture = glGenTextures();
        glBindTexture(GL_TEXTURE_2D, texture);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_NEAREST);
        glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA, width, height, 0, GL12.GL_BGRA, GL12.GL_UNSIGNED_INT_8_8_8_8_REV,
                image.getRGB(0, 0, width, height, null, 0, width));
        return texture;
    }

    /** Drops the section-sign formatting codes. */
    private static String plain(String text) {
        // The codes are dropped, not applied, whereas Minecraft's font shows their colours and
        // styles.
        return text.replaceAll("§.", "");
    }
}
