package salty5844.collisioneffects.client.effect.overlay;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import salty5844.collisioneffects.client.util.ParticleVisuals;

/**
 * Coloured screen edges that fade in while a condition holds and fade out after it ends.
 */
public abstract class FadingVignette {
    private final int rgb;
    private final float maxStrength;
    private final long fadeInMs;
    private final long fadeOutMs;
    /**
     * 0 to 1 of maxStrength. -1 for lastNow means no frame has been seen since the last clear.
     */
    private float level = 0f;
    private long lastNow = -1L;

    protected FadingVignette(int rgb, float maxStrength, long fadeInMs, long fadeOutMs) {
        this.rgb = rgb;
        this.maxStrength = maxStrength;
        this.fadeInMs = fadeInMs;
        this.fadeOutMs = fadeOutMs;
    }

    /**
     * The level moves by the time since the last frame. With a 500 ms fade-in, 250 ms of the
     * condition reach half strength.
     */
    public void tickAndRender(GuiGraphicsExtractor graphics, long now, int width, int height, boolean enabled,
                              boolean allowView, boolean freezeForPause, boolean active) {
        if (!enabled) {
            clear();
            return;
        }
        if (!freezeForPause && lastNow >= 0) {
            float step = now - lastNow;
            level = active ? Math.min(1f, level + step / fadeInMs) : Math.max(0f, level - step / fadeOutMs);
        }
        lastNow = now;
        if (allowView) ParticleVisuals.vignette(graphics, width, height, rgb, level * maxStrength);
    }

    public void clear() {
        level = 0f;
        lastNow = -1L;
    }
}
