/*
 * Replaces each method_25293 blit inside class_766's method_3317 with a draw that reads the
 * texture's real pixel size from OpenGL. It scales the whole texture to cover the call's width and
 * height, centred, keeping its aspect ratio. A 16 by 128 texture is instead drawn exactly as the
 * original call asked.
 */
package valnonia.reimaginedintro.client.mixin;

import net.minecraft.class_1044;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_766;

import org.lwjgl.opengl.GL11;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_766.class)
public class PanoramaMixin {

    // Redirect the panorama blit to scale the texture to fit the screen
    @Redirect(
        method = "method_3317",
        at = @At(value = "INVOKE", 
                 target = "Lnet/minecraft/class_332;method_25293(Lnet/minecraft/class_2960;IIIIFFIIII)V")
    )
    private void fillPanoramaOverlay(class_332 guiGraphics, class_2960 texture, int x, int y, int width, int height, float uOffset, float vOffset, int uWidth, int vHeight, int textureWidth, int textureHeight) {
        
        float targetAspect = 16.0f / 9.0f;
        // Fallback when the texture can't be found or reports no size: a 16 by 128 source region
        // drawn at a 16:9 aspect.
        int tw = 16, th = 128;

        class_1044 tex = class_310.method_1551().method_1531().method_4619(texture);
        int w = 0, h = 0;

        if (tex != null) {
            // Binding first makes the following glGetTexLevelParameteri queries read this
            // texture's level-0 size rather than that of whatever texture was bound before.
            tex.method_23207();
            w = GL11.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_WIDTH);
            h = GL11.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_HEIGHT);
            
            if (w == 16 && h == 128) {
                // Vanilla texture: Let the mixin pass through
                guiGraphics.method_25293(texture, x, y, width, height, uOffset, vOffset, uWidth, vHeight, textureWidth, textureHeight);
                return;
            }
            
            // Any other positive size replaces both the source region and the target aspect, so
            // the full texture is drawn.
            if (w > 0 && h > 0) {
                tw = w; th = h;
                targetAspect = (float) tw / th;
            }
        }

        // Scale-to-fit logic
        float screenAspect = (float) width / height;
        int renderWidth, renderHeight, renderX, renderY;

        // Covers rather than letterboxes: width 480 and height 240 give an aspect of 2.0, above
        // 16/9, so the draw is 480 by 270 with renderY = -15 and the extra rows fall off the top
        // and bottom.
        if (screenAspect > targetAspect) {
            renderWidth = width;
            renderHeight = (int) (width / targetAspect);
            renderX = 0;
            renderY = (height - renderHeight) / 2;
        } else {
            renderHeight = height;
            renderWidth = (int) (height * targetAspect);
            renderX = (width - renderWidth) / 2;
            renderY = 0;
        }

        guiGraphics.method_25293(texture, renderX, renderY, renderWidth, renderHeight, 0, 0, tw, th, tw, th);
    }
}
