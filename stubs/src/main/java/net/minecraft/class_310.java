// Stand-in for Minecraft's client (class_310): the GLFW window, the screen and overlay drawn each frame, keys and
// clicks, and the start-up that calls the mods' entrypoints. Started in the game directory.
package net.minecraft;

import static org.lwjgl.glfw.GLFW.*;
import static org.lwjgl.opengl.GL11.*;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.impl.StandInLoader;

import org.lwjgl.opengl.GL;

/**
 * Runs the frame loop on one 854 by 480 window that cannot be resized, so width and height never
 * change, unlike Minecraft's resizable window.
 */
public class class_310 {
    private static class_310 instance;
    public final class_315 field_1690 = new class_315();
    private final class_1060 textureManager = new class_1060();
    private final class_1144 soundManager = new class_1144();
    private final class_332 graphics = new class_332();
    public final class_327 font = new class_327();
    public final long window;
    public final int width = 854, height = 480;
    public class_437 screen;
    public class_4071 overlay;

    public static void main(String[] args) {
        class_310 client = new class_310();
        while (client.frame()) {
            // until the window closes or "Quit Game"
        }
        glfwTerminate();
    }

    public class_310() {
        instance = this;
        glfwInitHint(GLFW_PLATFORM, GLFW_PLATFORM_X11);
        if (!glfwInit()) throw new IllegalStateException("Could not start GLFW");
        glfwWindowHint(GLFW_RESIZABLE, GLFW_FALSE);
        window = glfwCreateWindow(width, height, "Minecraft* 1.21.1", 0, 0);
        if (window == 0) throw new IllegalStateException("Could not open the window");
        glfwMakeContextCurrent(window);
        GL.createCapabilities();
        glfwSwapInterval(1);
        glfwSetKeyCallback(window, (w, key, scanCode, action, modifiers) -> {
            if (action == GLFW_PRESS) keyPressed(key, scanCode, modifiers);
        });
        glfwSetMouseButtonCallback(window, (w, button, action, modifiers) -> {
            double[] x = new double[1], y = new double[1];
            glfwGetCursorPos(w, x, y);
            if (action == GLFW_PRESS) click(x[0], y[0]);
        });
        StandInLoader.entrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        StandInLoader.entrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        overlay = new class_425();
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1060 method_1531() {
        return textureManager;
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    /**
     * A null screen leaves no screen at all, whereas Minecraft opens the title screen when it is
     * given null and no world is loaded.
     */
    public void method_1507(class_437 screen) {
        this.screen = screen;
        if (screen != null) screen.open(width, height);
    }

    public void method_18502(class_4071 overlay) {
        this.overlay = overlay;
    }

    public void keyPressed(int key, int scanCode, int modifiers) {
        if (screen != null) screen.method_25404(key, scanCode, modifiers);
    }

    public void click(double x, double y) {
        if (screen != null) screen.click(x, y);
    }

    /** Handles the window's events and draws one frame; false once the window is to close. */
    public boolean frame() {
        glfwPollEvents();
        render();
        glfwSwapBuffers(window);
        return !glfwWindowShouldClose(window);
    }

    /** Draws the screen, then the overlay. */
    public void render() {
        double[] x = new double[1], y = new double[1];
        glfwGetCursorPos(window, x, y);
        glViewport(0, 0, width, height);
        glMatrixMode(GL_PROJECTION);
        glLoadIdentity();
        glOrtho(0, width, height, 0, -1, 1);
        glMatrixMode(GL_MODELVIEW);
        glLoadIdentity();
        glClearColor(0, 0, 0, 1);
        glClear(GL_COLOR_BUFFER_BIT);
        // Passes a partial tick of 0 every frame, where Minecraft passes the fraction of the
        // current tick that has passed.
        if (screen != null) screen.method_25394(graphics, (int) x[0], (int) y[0], 0F);
        if (overlay != null) overlay.method_25394(graphics, (int) x[0], (int) y[0], 0F);
    }
}
