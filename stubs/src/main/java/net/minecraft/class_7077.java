// Stand-in for Minecraft's PlainTextButton (class_7077): a button drawn as its text alone.
package net.minecraft;

public class class_7077 extends class_4185 {
    private final class_327 font;

    public class_7077(int x, int y, int width, int height, class_2561 message, class_4241 onPress, class_327 font) {
        super(x, y, width, height, message, onPress);
        this.font = font;
    }

    @Override
    public void render(class_332 graphics, int mouseX, int mouseY) {
        graphics.method_27535(font, getMessage(), x, y, 0xFFFFFFFF);
    }
}
