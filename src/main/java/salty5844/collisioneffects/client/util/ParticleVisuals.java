package salty5844.collisioneffects.client.util;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

import org.joml.Matrix3x2fStack;

/**
 * The drawing every screen effect shares: textured particles, and fill-based tints and vignettes.
 */
public final class ParticleVisuals {
    private static final int VIGNETTE_BANDS = 8;

    private ParticleVisuals() {}

    /**
     * White with the alpha, clamped to 0..1, in the top byte. An alpha of 0.5 gives 0x80FFFFFF.
     */
    public static int textureArgb(float alpha) {
        return colorArgb(0xFFFFFF, alpha);
    }

    private static int colorArgb(int rgb, float alpha) {
        int a = Math.round(Math.max(0.0f, Math.min(1.0f, alpha)) * 255.0f);
        return (a << 24) | (rgb & 0xFFFFFF);
    }

    /**
     * Draws one particle whose top-left corner is at x, y.
     */
    public static void drawParticle(GuiGraphicsExtractor graphics, float x, float y, float size, float rotation,
                                    boolean flipX, boolean flipY, Identifier texture, int textureSize, int argb) {
        Matrix3x2fStack matrices = graphics.pose();
        matrices.pushMatrix();
        matrices.translate(x, y);

        float half = size / 2.0f;
        float textureHalf = textureSize / 2.0f;
        // For example, a 16 px texture with size 40 gives a scale of 2.5 and a textureHalf of
        // 8.
        float drawScale = size / textureSize;

        // The transforms apply in this order: move to the splat's centre, flip, rotate, scale
        // the texture up to the splat size, then shift back by half the texture. Rotation and
        // flips therefore pivot on the splat's centre.
        matrices.translate(half, half);
        matrices.scale(flipX ? -1.0f : 1.0f, flipY ? -1.0f : 1.0f);
        matrices.rotate((float) Math.toRadians(rotation));
        matrices.scale(drawScale, drawScale);
        matrices.translate(-textureHalf, -textureHalf);

        graphics.blit(
            RenderPipelines.GUI_TEXTURED,
            texture,
            0, 0,
            0f, 0f,
            textureSize, textureSize,
            textureSize, textureSize,
            argb
        );

        matrices.popMatrix();
    }

    /**
     * A flat colour over the whole screen.
     */
    public static void tint(GuiGraphicsExtractor graphics, int width, int height, int rgb, float alpha) {
        if (alpha > 0.0f) graphics.fill(0, 0, width, height, colorArgb(rgb, alpha));
    }

    /**
     * Coloured edges in eight bands reaching a quarter of the shorter side in. The outer band has
     * the full strength and each band inward an eighth less, so at 270 px high the last band ends
     * 67 px in with strength / 8.
     */
    public static void vignette(GuiGraphicsExtractor graphics, int width, int height, int rgb, float strength) {
        if (strength <= 0.0f) return;
        int depth = Math.min(width, height) / 4;
        for (int band = 0; band < VIGNETTE_BANDS; band++) {
            int inset = depth * band / VIGNETTE_BANDS;
            int next = depth * (band + 1) / VIGNETTE_BANDS;
            int argb = colorArgb(rgb, strength * (VIGNETTE_BANDS - band) / VIGNETTE_BANDS);
            graphics.fill(inset, inset, width - inset, next, argb);
            graphics.fill(inset, height - next, width - inset, height - inset, argb);
            graphics.fill(inset, next, next, height - next, argb);
            graphics.fill(width - next, next, width - inset, height - next, argb);
        }
    }
}
