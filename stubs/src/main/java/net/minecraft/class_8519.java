// Stand-in for Minecraft's SplashRenderer (class_8519): the yellow splash text beside the logo.
package net.minecraft;

public class class_8519 {
    private final String splash;

    public class_8519(String splash) {
        this.splash = splash;
    }

    public void method_51453(class_332 graphics, int screenWidth, class_327 font, int alphaMask) {
        graphics.method_25303(font, splash, screenWidth / 2 + 90, 75, 0xFFFF00 | alphaMask);
    }
}
