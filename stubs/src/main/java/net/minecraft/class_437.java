// Stand-in for Minecraft's Screen (class_437): its size, font and widgets, its background, keys and clicks.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

/**
 * Lays itself out on open, draws a flat background and then its visible widgets, and gives each
 * click to the first widget under the pointer, with no focus or dragging as in Minecraft.
 */
public abstract class class_437 implements class_364 {
    protected final class_2561 field_22785;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    private final List<class_364> children = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    /** Lays the screen out anew at this size. */
    public void open(int width, int height) {
        field_22789 = width;
        field_22790 = height;
        field_22793 = class_310.method_1551().font;
        children.clear();
        method_25426();
    }

    protected void method_25426() {
    }

    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        method_25420(graphics, mouseX, mouseY, partialTick);
        for (class_364 child : children) {
            if (child instanceof class_339 widget && widget.field_22764) widget.render(graphics, mouseX, mouseY);
        }
    }

    public void method_25420(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Draws a single flat colour, not Minecraft's screen background.
        graphics.method_25294(0, 0, field_22789, field_22790, 0xFF303040);
    }

    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE && method_25422()) {
            method_25419();
            return true;
        }
        return false;
    }

    public boolean method_25422() {
        return true;
    }

    public void method_25419() {
        class_310.method_1551().method_1507(null);
    }

    /** Hands a click to the widget under the pointer. */
    public void click(double mouseX, double mouseY) {
        for (class_364 child : List.copyOf(children)) {
            if (child instanceof class_339 widget && widget.field_22764 && widget.isMouseOver(mouseX, mouseY)) {
                widget.onClick(mouseX, mouseY);
                return;
            }
        }
    }

    protected <T extends class_364> T method_37063(T widget) {
        children.add(widget);
        return widget;
    }

    protected void method_37066(class_364 widget) {
        children.remove(widget);
    }

    public List<? extends class_364> method_25396() {
        return children;
    }
}
