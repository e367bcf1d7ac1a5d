package salty5844.collisioneffects.client.effect.environment;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import salty5844.collisioneffects.client.effect.ParticleEffect;

/**
 * Water drops that run down the screen when the head comes up out of water, and a trickle while
 * swimming up at the surface.
 */
public final class WaterDrops extends ParticleEffect {
    private static final float TRICKLE_PER_SECOND = 6f;
    /**
     * Each second in rain adds half a second to every drop's lifetime, so drops dry at two thirds
     * of their usual pace.
     */
    private static final float RAIN_DRYING_SLOWDOWN_MS = 500f;

    /**
     * ClientLogic clears texture effects on every frame the head is under, so this is set again
     * on each of them and the first frame above water still sees it.
     */
    private boolean wasHeadSubmerged = false;

    public WaterDrops() {
        super("water", 20f, 2500L, 40f, 12, false);
    }

    /**
     * No drops land while looking down.
     */
    public void tickAndRender(GuiGraphicsExtractor graphics, long now, float elapsedSeconds, int width, int height,
                              boolean enabled, boolean allowView, boolean freezeForPause, boolean inWater,
                              boolean headSubmerged, boolean inRain, boolean lookingDown, boolean swimmingUp) {
        int count = 0;
        if (!lookingDown) {
            if (wasHeadSubmerged && !headSubmerged) count += burst;
            if (inWater && swimmingUp && !headSubmerged) count += takeSpawns(TRICKLE_PER_SECOND, elapsedSeconds);
        }
        wasHeadSubmerged = headSubmerged;
        if (inRain && !freezeForPause) {
            for (Particle particle : particles) particle.lifetimeMs += (long) (elapsedSeconds * RAIN_DRYING_SLOWDOWN_MS);
        }
        tick(graphics, now, elapsedSeconds, width, height, enabled, allowView, freezeForPause, count);
    }

    @Override
    public void clear() {
        super.clear();
        wasHeadSubmerged = false;
    }
}
