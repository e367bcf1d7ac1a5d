/*
 * Draws a fading white flash and a burst of debris when the caller reports an explosion. flashAt
 * keeps the time of the last trigger, the flash alpha falls linearly from that moment, and the
 * debris particles come from ParticleEffect.
 */
package salty5844.collisioneffects.client.effect.explosion;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import salty5844.collisioneffects.client.effect.ParticleEffect;
import salty5844.collisioneffects.client.util.ParticleVisuals;

/**
 * A white flash over the screen for an explosion in view, and debris that falls and fades.
 */
public final class ExplosionFlash extends ParticleEffect {
    private static final float FLASH_ALPHA = 0.8f;
    private static final long FLASH_MS = 600L;

    /**
     * -1 means no flash to show.
     */
    private long flashAt = -1L;

    public ExplosionFlash() {
        super("debris", 24f, 1500L, 90f, 12, true);
    }

    public void tickAndRender(GuiGraphicsExtractor graphics, long now, int width, int height, boolean flashEnabled,
                              boolean debrisEnabled, boolean allowView, boolean freezeForPause, boolean triggered) {
        if (!flashEnabled) flashAt = -1L;
        // A new flash starts only while the view is allowed and not frozen for pause.
        if (flashEnabled && triggered && allowView && !freezeForPause) flashAt = now;
        if (flashAt >= 0 && allowView) {
            // At 300 ms after the trigger the alpha is 0.8 × 0.5 = 0.4. Past 600 ms it is zero or
            // below, so tint draws nothing, though flashAt stays set.
            ParticleVisuals.tint(graphics, width, height, 0xFFFFFF, FLASH_ALPHA * (1f - (now - flashAt) / (float) FLASH_MS));
        }
        // Debris gets a burst only on the frame the explosion is reported.
        tick(graphics, now, 0f, width, height, debrisEnabled, allowView, freezeForPause, triggered ? burst : 0);
    }

    @Override
    public void clear() {
        super.clear();
        flashAt = -1L;
    }
}
