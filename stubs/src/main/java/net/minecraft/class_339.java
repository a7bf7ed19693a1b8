// Stand-in for Minecraft's AbstractWidget (class_339): a box with a message, drawn and clicked.
package net.minecraft;

/**
 * Draws a black-edged grey box with centred text in place of Minecraft's button sprites.
 */
public abstract class class_339 implements class_364 {
    public boolean field_22764 = true;
    protected final int x, y, width, height;
    private class_2561 message;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public class_2561 getMessage() {
        return message;
    }

    /**
     * Ignores whether the widget is active or visible, both of which Minecraft's check also
     * requires.
     */
    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    public abstract void onClick(double mouseX, double mouseY);

    public void render(class_332 graphics, int mouseX, int mouseY) {
        graphics.method_25294(x, y, x + width, y + height, 0xFF000000);
        graphics.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, isMouseOver(mouseX, mouseY) ? 0xFF8080A0 : 0xFF606060);
        class_327 font = class_310.method_1551().font;
        String text = message.getString();
        graphics.method_25303(font, text, x + (width - font.width(text)) / 2, y + (height - 8) / 2, 0xFFFFFFFF);
    }
}
