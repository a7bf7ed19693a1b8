// Stand-in for Minecraft's Overlay (class_4071): drawn over the screen.
package net.minecraft;

public abstract class class_4071 {
    public abstract void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick);
}
