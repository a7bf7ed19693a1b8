package valnonia.reimaginedintro;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

import valnonia.reimaginedintro.client.FrameStreamer;
import valnonia.reimaginedintro.client.config.ModConfig;

/** The stand-in game, started once for all tests the way a user starts it (the agent has loaded the mod). */
final class Game {
    static final class_310 CLIENT = new class_310();

    /** Draws frames for this long. */
    static void run(long ms) {
        long end = System.currentTimeMillis() + ms;
        do CLIENT.frame(); while (System.currentTimeMillis() < end);
    }

    static void config(boolean intro, boolean loop, boolean prompt, float volume) {
        ModConfig config = ModConfig.get();
        config.enableIntro = intro;
        config.enableTitleScreenLoop = loop;
        config.showSkipPrompt = prompt;
        config.introVolume = volume;
    }

    /** Renders the current screen into a recorder of what it draws. */
    static Recorder draw() {
        Recorder recorder = new Recorder();
        CLIENT.screen.method_25394(recorder, 0, 0, 0F);
        return recorder;
    }

    static Object field(Class<?> owner, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    static int shownFrame() throws ReflectiveOperationException {
        return (int) field(FrameStreamer.class, "lastUploadedFrame");
    }

    /** Draws as the game does, and keeps each texture blit ("id x y w h u v uW vH tW tH") and each text. */
    static final class Recorder extends class_332 {
        final List<String> blits = new ArrayList<>();
        final List<String> texts = new ArrayList<>();

        @Override
        public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v,
                                 int uWidth, int vHeight, int textureWidth, int textureHeight) {
            blits.add(texture + " " + x + " " + y + " " + width + " " + height + " " + (int) u + " " + (int) v + " "
                    + uWidth + " " + vHeight + " " + textureWidth + " " + textureHeight);
            super.method_25293(texture, x, y, width, height, u, v, uWidth, vHeight, textureWidth, textureHeight);
        }

        @Override
        public int method_25303(class_327 font, String text, int x, int y, int color) {
            texts.add(text);
            return super.method_25303(font, text, x, y, color);
        }

        boolean drew(class_2960 texture) {
            return blits.stream().anyMatch(b -> b.startsWith(texture + " "));
        }
    }
}
