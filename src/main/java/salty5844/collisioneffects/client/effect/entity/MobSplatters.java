package salty5844.collisioneffects.client.effect.entity;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.Entity;

import salty5844.collisioneffects.client.effect.ParticleEffect;

/**
 * Splatters from touching and hitting a mob. Touching leaves one particle each time the player
 * has moved on a little; a hit, which ClientLogic hands over once, throws a burst.
 */
public abstract class MobSplatters extends ParticleEffect {
    protected MobSplatters(String folder, float size, long lifetimeMs, float speed, int burst, boolean byAge) {
        super(folder, size, lifetimeMs, speed, burst, byAge);
    }

    /**
     * Goo that slides down with elapsed time.
     */
    public void tickAndRender(GuiGraphicsExtractor graphics, long now, float elapsedSeconds, int width, int height,
                              boolean enabled, boolean allowView, boolean freezeForPause, boolean touchEnabled,
                              boolean hitEnabled, double x, double y, double z, Entity touching, Entity hit) {
        int count = (touchEnabled && touchStep(touching, x, y, z) ? 1 : 0) + (hitEnabled && hit != null ? burst : 0);
        tick(graphics, now, elapsedSeconds, width, height, enabled, allowView, freezeForPause, count);
    }

    /**
     * Feathers and pollen, which fall and drift by age.
     */
    public void tickAndRender(GuiGraphicsExtractor graphics, long now, int width, int height,
                              boolean enabled, boolean allowView, boolean freezeForPause, boolean touchEnabled,
                              boolean hitEnabled, double x, double y, double z, Entity touching, Entity hit) {
        tickAndRender(graphics, now, 0f, width, height, enabled, allowView, freezeForPause, touchEnabled, hitEnabled,
                x, y, z, touching, hit);
    }
}
