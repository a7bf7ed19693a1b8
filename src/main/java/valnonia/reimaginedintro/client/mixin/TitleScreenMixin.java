package valnonia.reimaginedintro.client.mixin;

import com.llamalad7.mixinextras.injector.v2.WrapWithCondition;

import java.util.ArrayList;
import java.util.function.BiConsumer;

import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_3532;
import net.minecraft.class_364;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_7077;
import net.minecraft.class_8020;
import net.minecraft.class_8519;

import valnonia.reimaginedintro.client.FrameStreamer;
import valnonia.reimaginedintro.client.IntroManager;
import valnonia.reimaginedintro.client.IntroScreen;
import valnonia.reimaginedintro.client.config.ModConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Priority 2000 is above the default of 1000.
 */
@Mixin(value = class_442.class, priority = 2000)
public abstract class TitleScreenMixin extends class_437 {

    protected TitleScreenMixin(class_2561 title) {
        super(title);
    }

    @Shadow private boolean field_18222;
    @Shadow private long field_17772;

    // Open the intro screen on first launch before TitleScreen's init can flash the menu.
    @Inject(method = "method_25426", at = @At("HEAD"), cancellable = true)
    private void openIntroOnFirstLaunch(CallbackInfo ci) {
        // hasPlayed is set before the enable check. Later inits of this screen skip the intro even
        // if it was disabled at this point.
        if (!IntroManager.hasPlayed()) {
            IntroManager.setHasPlayed(true);
            if (ModConfig.get().enableIntro) {
                class_310.method_1551().method_1507(new IntroScreen());
                // Cancelling at HEAD skips the rest of init, so this instance builds no widgets.
                ci.cancel();
            }
        }
    }

    // Remove the copyright and FancyMenu vanilla widgets when the animated title screen is enabled.
    @Inject(method = "method_25426", at = @At("TAIL"))
    private void removeCopyrightAndFancyMenuWidgets(CallbackInfo ci) {
        if (ModConfig.get().enableTitleScreenLoop) {
            // The loop iterates over a copy because the removal below changes the children list.
            for (class_364 listener : new ArrayList<>(this.method_25396())) {
                if (isSuppressedWidget(listener)) {
                    this.method_37066(listener);
                    if (listener instanceof class_339 widget) {
                        // The widget is also hidden, so any remaining reference to it is not
                        // drawn.
                        widget.field_22764 = false;
                    }
                }
            }
        }
    }

    private static boolean isSuppressedWidget(Object listener) {
        if (listener instanceof class_7077) {
            return true;
        }

        try {
            // The method is looked up reflectively, so there is no compile-time link to FancyMenu.
            // Any failure, including the method not existing, counts as not suppressed.
            Object id = listener.getClass().getMethod("getWidgetIdentifierFancyMenu").invoke(listener);
            return id instanceof String s && s.startsWith("minecraft_");
        } catch (Throwable ignored) {
            return false;
        }
    }

    // Skip the fade-in delay by starting the fade one second in the past
    @Inject(method = "method_25394", at = @At("HEAD"))
    private void eliminateFadeInDelay(class_332 guiGraphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        // A start time of zero means fading has not begun. Once back-dated the field is non-zero,
        // so this runs only once per fade.
        if (this.field_18222 && this.field_17772 == 0L) {
            this.field_17772 = class_156.method_658() - 1000L;
        }
    }

    // Skip the Minecraft logo when the animated title screen is enabled
    @WrapWithCondition(method = "method_25394", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_8020;method_48210(Lnet/minecraft/class_332;IFI)V"), require = 0)
    private boolean shouldRenderLogoAtHeight(class_8020 instance, class_332 guiGraphics, int width, float alpha, int height) {
        return !ModConfig.get().enableTitleScreenLoop;
    }

    @WrapWithCondition(method = "method_25394", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_8020;method_48209(Lnet/minecraft/class_332;IF)V"), require = 0)
    private boolean shouldRenderLogo(class_8020 instance, class_332 guiGraphics, int width, float alpha) {
        return !ModConfig.get().enableTitleScreenLoop;
    }

    // Skip the splash text when the animated title screen is enabled
    @WrapWithCondition(method = "method_25394", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_8519;method_51453(Lnet/minecraft/class_332;ILnet/minecraft/class_327;I)V"), require = 0)
    private boolean shouldRenderSplash(class_8519 instance, class_332 guiGraphics, int width, class_327 font, int alpha) {
        return !ModConfig.get().enableTitleScreenLoop;
    }

    // Skip the version text when the animated title screen is enabled
    @WrapWithCondition(method = "method_25394", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_332;method_25303(Lnet/minecraft/class_327;Ljava/lang/String;III)I"), require = 0)
    private boolean shouldRenderVersionText(class_332 instance, class_327 font, String text, int x, int y, int color) {
        return !ModConfig.get().enableTitleScreenLoop;
    }

    /**
     * The loader branding calls are wrapped the same way. Where that loader class is missing,
     * these simply do not apply.
     */
    @WrapWithCondition(method = "method_25394", at = @At(value = "INVOKE", target = "Lnet/neoforged/neoforge/internal/BrandingControl;forEachLine(ZZLjava/util/function/BiConsumer;)V"), require = 0)
    private boolean shouldRenderNeoForgeBrandingLine(boolean includeMC, boolean reverse, BiConsumer<?, ?> lineConsumer) {
        return !ModConfig.get().enableTitleScreenLoop;
    }

    @WrapWithCondition(method = "method_25394", at = @At(value = "INVOKE", target = "Lnet/neoforged/neoforge/internal/BrandingControl;forEachAboveCopyrightLine(Ljava/util/function/BiConsumer;)V"), require = 0)
    private boolean shouldRenderNeoForgeBrandingAboveCopyright(BiConsumer<?, ?> lineConsumer) {
        return !ModConfig.get().enableTitleScreenLoop;
    }

    // Skip the vanilla panorama when the animated title screen is enabled
    @WrapWithCondition(method = "method_25394", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_442;method_57728(Lnet/minecraft/class_332;F)V"), require = 0)
    private boolean shouldRenderPanorama(class_442 instance, class_332 guiGraphics, float partialTick) {
        return !ModConfig.get().enableTitleScreenLoop;
    }

    // After the vanilla panorama renders, draw the current intro frame over it and fade it out
    // over one second to reveal the panorama beneath.
    @Inject(method = "method_25394", at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/class_442;method_57728(Lnet/minecraft/class_332;F)V",
            shift = At.Shift.AFTER
    ), require = 0)
    private void fadePanoramaFromIntroFrame(class_332 guiGraphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        // This runs only with the animated loop off, when the vanilla panorama is actually drawn,
        // only while fading is active, and only once an intro has played and left a frame.
        if (ModConfig.get().enableTitleScreenLoop || !field_18222 || !IntroManager.isIntroComplete()) return;
        
        long now = class_156.method_658();
        // alphaTime is elapsed ms divided by 2000, so it reaches 1.0 at two seconds. The mapped
        // value is clamped to 0..1 before being inverted.
        float alphaTime = (float) (now - field_17772) / 2000F;
        float fadeProgress = class_3532.method_15363(class_3532.method_37958(alphaTime, 0.5F, 1.0F, 0.0F, 1.0F), 0.0F, 1.0F);
        float alpha = 1F - fadeProgress; // Fades from 1.0 down to 0.0

        int alphaInt = (int) (alpha * 255F);
        // Once fully faded, nothing more is drawn over the panorama.
        if (alphaInt <= 0) return; 

        float screenAspect = (float) this.field_22789 / this.field_22790;
        float targetAspect = 16.0f / 9.0f;
        int renderWidth, renderHeight, x, y;

        if (screenAspect > targetAspect) {
            renderWidth = this.field_22789;
            renderHeight = (int) (this.field_22789 / targetAspect);
            x = 0;
            y = (this.field_22790 - renderHeight) / 2;
        } else {
            renderHeight = this.field_22790;
            renderWidth = (int) (this.field_22790 * targetAspect);
            x = (this.field_22789 - renderWidth) / 2;
            y = 0;
        }

        // Fill screen with black behind the intro frame, then blend it out to reveal the vanilla panorama
        guiGraphics.method_25294(0, 0, this.field_22789, this.field_22790, alphaInt << 24);
        guiGraphics.method_51422(1F, 1F, 1F, alpha); // fade out the intro frame
        // Passing the draw size as the texture size stretches the whole frame across the rectangle
        // once.
        guiGraphics.method_25290(FrameStreamer.getTextureId(), x, y, 0, 0, renderWidth, renderHeight, renderWidth, renderHeight);
        // The shader color tints every later draw, so without this the rest of the screen would
        // render at the fade alpha.
        guiGraphics.method_51422(1F, 1F, 1F, 1F); // reset
    }

    /**
     * This is injected before the superclass render call, so the black fill and the frame are
     * drawn before anything that call draws.
     */
    @Inject(method = "method_25394", at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/class_437;method_25394(Lnet/minecraft/class_332;IIF)V"
    ))
    private void renderCustomBackground(class_332 guiGraphics, int mouseX, int mouseY, float partialTick, CallbackInfo ci) {
        if (!ModConfig.get().enableTitleScreenLoop) {
            return;
        }

        long elapsed = IntroManager.getElapsedMs();
        // The streamer is advanced to the intro clock each frame, before its texture is sampled.
        FrameStreamer.update(elapsed);

        guiGraphics.method_25294(0, 0, this.field_22789, this.field_22790, 0xFF000000);

        // Scale to fill - preserve aspect ratio
        float screenAspect = (float) this.field_22789 / this.field_22790;
        float targetAspect = 16.0f / 9.0f;
        int renderWidth, renderHeight, x, y;

        if (screenAspect > targetAspect) {
            // Screen is wider - fit to width
            renderWidth = this.field_22789;
            // At 1000x500 the ratio of 2 exceeds 16:9, so renderHeight is 562 and y is -31. The
            // frame is cropped top and bottom.
            renderHeight = (int) (this.field_22789 / targetAspect);
            x = 0;
            y = (this.field_22790 - renderHeight) / 2;
        } else {
            // Screen is taller - fit to height
            renderHeight = this.field_22790;
            renderWidth = (int) (this.field_22790 * targetAspect);
            x = (this.field_22789 - renderWidth) / 2;
            y = 0;
        }

        guiGraphics.method_25290(FrameStreamer.getTextureId(), x, y, 0, 0, renderWidth, renderHeight, renderWidth, renderHeight);
    }
}
