/*
 * Intercepts key presses at the start of every screen's method_25404 but acts only on class_442:
 * F6 restarts the intro, F7 opens the options screen, and Escape stops intro sound while it plays.
 * Setting a return value on the callback cancels the original handler, so a key handled here goes
 * no further.
 */
package valnonia.reimaginedintro.client.mixin;

import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_442;

import valnonia.reimaginedintro.client.IntroManager;
import valnonia.reimaginedintro.client.IntroScreen;
import valnonia.reimaginedintro.client.IntroSoundController;
import valnonia.reimaginedintro.client.config.ModConfigScreen;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_437.class)
public abstract class ScreenMixin {
    @Inject(method = "method_25404", at = @At("HEAD"), cancellable = true)
    private void onKeyPressed(int keyCode, int scanCode, int modifiers, CallbackInfoReturnable<Boolean> cir) {
        // Cast through Object because the mixin class is not a class_442 subtype at compile time.
        if ((Object) this instanceof class_442) {
            if (keyCode == GLFW.GLFW_KEY_F6) { // preview
                IntroManager.resetForReplay();
                class_310.method_1551().method_1507(new IntroScreen());
                cir.setReturnValue(true);
            } else if (keyCode == GLFW.GLFW_KEY_F7) { // config
                class_310.method_1551().method_1507(new ModConfigScreen((class_437) (Object) this));
                cir.setReturnValue(true);
            } else if (keyCode == GLFW.GLFW_KEY_ESCAPE && IntroSoundController.isPlaying()) { // ESC to stop music
                IntroSoundController.stop();
                cir.setReturnValue(true);
            }
        }
    }
}
