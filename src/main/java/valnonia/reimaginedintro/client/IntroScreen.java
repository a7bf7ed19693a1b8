/*
 * Opening the screen starts the intro through IntroManager. Each render then passes the elapsed
 * time, clamped to the intro length, to FrameStreamer and draws its texture over black. It also
 * draws a fade-in and an optional skip prompt. Esc calls IntroManager.skip, and reaching the intro
 * length calls IntroManager.onIntroFinished; both switch to the title screen.
 */
package valnonia.reimaginedintro.client;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

import valnonia.reimaginedintro.client.config.ModConfig;

import org.lwjgl.glfw.GLFW;

/**
 * Full-screen intro screen that plays the frame sequence.
 */
public class IntroScreen extends class_437 {

    public IntroScreen() {
        super(class_2561.method_43470("Reimagined Intro"));
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        class_310.method_1551().method_18502(null);
        // startIntro only acts while no start time is set, so reopening this screen does not
        // restart the timer, frames or sound.
        IntroManager.startIntro();
    }

    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // Intentionally empty - no blur
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        long elapsed = IntroManager.getElapsedMs();
        // Once this is true, the end of render calls onIntroFinished, which pins the timer at the
        // intro length and opens the title screen.
        boolean justReachedEnd = elapsed >= FrameStreamer.INTRO_TOTAL_DURATION_MS;

        // Clamp elapsed time for streaming to the intro duration.
        long streamElapsed = justReachedEnd ? FrameStreamer.INTRO_TOTAL_DURATION_MS : elapsed;

        // Update frame logic
        FrameStreamer.update(streamElapsed);

        // 1. Draw Background (Solid Black)
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xFF000000);

        // 2. Calculate Aspect Ratio (16:9)
        float aspectRatio = 16f / 9f;
        int renderWidth, renderHeight;
        int x, y;

        // The frame always covers the whole screen and overflows on one axis, centred by a
        // negative offset. For example, 2560x1080 is wider than 16:9, so the width is 2560, the
        // height is 1440 and y is -180.
        if ((float) this.field_22789 / this.field_22790 > aspectRatio) {
            renderWidth = this.field_22789;
            renderHeight = (int) (this.field_22789 / aspectRatio);
            x = 0;
            y = (this.field_22790 - renderHeight) / 2;
        } else {
            renderHeight = this.field_22790;
            renderWidth = (int) (this.field_22790 * aspectRatio);
            x = (this.field_22789 - renderWidth) / 2;
            y = 0;
        }

        // 3. Draw Frame
        context.method_25290(
            FrameStreamer.getTextureId(),
            x, y,
            0.0f, 0.0f,
            renderWidth, renderHeight,
            renderWidth, renderHeight
        );

        // 4. Fade (Start)
        if (elapsed < 400L) {
            // The black overlay fades out over the first 400 ms: at 100 ms the progress is 0.75,
            // which gives an alpha of 191.
            float alphaProgress = 1.0f - ((float) elapsed / 400f);
            int alpha = (int) (Math.clamp(alphaProgress, 0.0f, 1.0f) * 255);
            if (alpha > 0) {
                int color = alpha << 24;
                context.method_25294(0, 0, this.field_22789, this.field_22790, color);
            }
        }

        // 5. Skip Prompt
        if (ModConfig.get().showSkipPrompt && elapsed > 1500L) {
            class_2561 prompt = class_2561.method_43470("ESC to skip");
            int textWidth = this.field_22793.method_27525(prompt);
            int alpha = 0x66;
            // A fixed 0x66 alpha over white keeps the prompt faint; it sits 16 px in from the
            // right edge and 20 px up from the bottom.
            int color = (alpha << 24) | 0xFFFFFF;
            context.method_27535(this.field_22793, prompt, 
                this.field_22789 - textWidth - 16, this.field_22790 - 20, color);
        }

        // 6. Check completion
        if (justReachedEnd) {
            IntroManager.onIntroFinished();
        }
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            IntroManager.skip();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /**
     * Returning false stops the default Esc handling from closing the screen, so only skip()
     * leaves it.
     */
    public boolean method_25422() {
        return false;
    }
}
