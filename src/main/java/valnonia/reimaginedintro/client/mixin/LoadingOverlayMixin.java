/*
 * Suppresses a textured blit in class_425's render pass (method_25394) whenever the intro is
 * enabled.
 */
package valnonia.reimaginedintro.client.mixin;

import com.llamalad7.mixinextras.injector.v2.WrapWithCondition;

import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_425;

import valnonia.reimaginedintro.client.config.ModConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * WrapWithCondition runs the targeted method_25293 call only when this handler returns true. The
 * parameters mirror that call's signature and are not used, so the decision rests solely on the
 * enableIntro flag, which is read each time the call is reached.
 */
@Mixin(class_425.class)
public abstract class LoadingOverlayMixin {

    // Block the Mojang logo blit when intro is enabled
    @WrapWithCondition(
            method = "method_25394",
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/class_332;method_25293(Lnet/minecraft/class_2960;IIIIFFIIII)V"))
    private boolean shouldRenderMojangLogo(class_332 instance,
                                           class_2960 texture,
                                           int x, int y, int width, int height,
                                           float uOffset, float vOffset, int uWidth, int vHeight,
                                           int textureWidth, int textureHeight) {
        // Return false (skip rendering) if intro is enabled, true (render normally) if disabled
        return !ModConfig.get().enableIntro;
    }
}
