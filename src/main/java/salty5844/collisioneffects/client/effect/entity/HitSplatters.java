package salty5844.collisioneffects.client.effect.entity;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.Entity;

import salty5844.collisioneffects.client.effect.ParticleEffect;

/**
 * A burst of splatters for each hit. A projectile is reported on every frame it overlaps the
 * player, so with oncePerEntity it bursts only on the first.
 */
public abstract class HitSplatters extends ParticleEffect {
    private final boolean oncePerEntity;

    protected HitSplatters(String folder, float size, long lifetimeMs, float speed, int burst, boolean oncePerEntity) {
        super(folder, size, lifetimeMs, speed, burst, false);
        this.oncePerEntity = oncePerEntity;
    }

    public void tickAndRender(GuiGraphicsExtractor graphics, long now, float elapsedSeconds, int width, int height,
                              boolean enabled, boolean allowView, boolean freezeForPause, Entity hit) {
        boolean burstNow = oncePerEntity ? newProjectile(hit) : hit != null;
        tick(graphics, now, elapsedSeconds, width, height, enabled, allowView, freezeForPause, burstNow ? burst : 0);
    }
}
