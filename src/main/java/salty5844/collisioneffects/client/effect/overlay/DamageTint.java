package salty5844.collisioneffects.client.effect.overlay;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import salty5844.collisioneffects.client.util.ParticleVisuals;

/**
 * A red tint over the screen on each new hurt, fading out within half a second.
 */
public final class DamageTint {
    private static final int RED = 0xCC0000;
    private static final float MAX_ALPHA = 0.35f;
    private static final long FADE_MS = 500L;

    /**
     * -1 means no hurt to show.
     */
    private long hurtAt = -1L;

    /**
     * At 250 ms after the hurt the alpha is half of MAX_ALPHA.
     */
    public void tickAndRender(GuiGraphicsExtractor graphics, long now, int width, int height, boolean enabled,
                              boolean allowView, boolean freezeForPause, boolean newlyHurt) {
        if (!enabled) {
            clear();
            return;
        }
        if (newlyHurt && allowView && !freezeForPause) hurtAt = now;
        if (hurtAt >= 0 && allowView) {
            ParticleVisuals.tint(graphics, width, height, RED, MAX_ALPHA * (1f - (now - hurtAt) / (float) FADE_MS));
        }
    }

    public void clear() {
        hurtAt = -1L;
    }
}
