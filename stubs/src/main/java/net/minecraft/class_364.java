// Stand-in for Minecraft's GuiEventListener (class_364): what a screen holds as its children.
package net.minecraft;

public interface class_364 {
}
