// Stand-in for Minecraft's AbstractSliderButton (class_357): a click sets its value from the pointer's x.
package net.minecraft;

/**
 * A click sets the value and runs both hooks, even when the value has not changed, whereas
 * Minecraft applies the value only when it changes and also follows drags.
 */
public abstract class class_357 extends class_339 {
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 message, double value) {
        super(x, y, width, height, message);
        this.field_22753 = value;
    }

    protected abstract void method_25346();

    protected abstract void method_25344();

    @Override
    public void onClick(double mouseX, double mouseY) {
        field_22753 = Math.clamp((mouseX - (x + 4)) / (width - 8), 0.0, 1.0);
        method_25346();
        method_25344();
    }

    @Override
    public void render(class_332 graphics, int mouseX, int mouseY) {
        super.render(graphics, mouseX, mouseY);
        int handle = x + (int) (field_22753 * (width - 8));
        graphics.method_25294(handle, y, handle + 8, y + height, 0xFFC0C0C0);
    }
}
