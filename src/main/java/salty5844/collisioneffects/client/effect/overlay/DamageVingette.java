package salty5844.collisioneffects.client.effect.overlay;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import salty5844.collisioneffects.client.util.ParticleVisuals;

/**
 * A red vignette and a red tint that grow with the health missing, each behind its own setting.
 * Full health shows neither; at 5 of 20 health (ratio 0.25) the vignette has 0.75 of its full
 * strength.
 */
public final class DamageVingette {
    private static final int RED = 0xAA0000;
    private static final float MAX_VIGNETTE = 0.8f;
    private static final float MAX_TINT = 0.25f;

    public void tickAndRender(GuiGraphicsExtractor graphics, int width, int height, boolean vignetteEnabled,
                              boolean healthTintEnabled, boolean allowView, float healthRatio) {
        if (!allowView) return;
        float missing = 1f - healthRatio;
        if (vignetteEnabled) ParticleVisuals.vignette(graphics, width, height, RED, missing * MAX_VIGNETTE);
        if (healthTintEnabled) ParticleVisuals.tint(graphics, width, height, RED, missing * MAX_TINT);
    }

    /**
     * Drawn from the current health alone, so there is nothing to drop.
     */
    public void clear() {}
}
