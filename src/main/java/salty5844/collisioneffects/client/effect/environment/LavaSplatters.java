package salty5844.collisioneffects.client.effect.environment;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import salty5844.collisioneffects.client.effect.ParticleEffect;

/**
 * Lava splatters that slide slowly down the screen after leaving lava. Being in lava counts as
 * head under, so ClientLogic clears them on every frame in lava and the burst comes on the first
 * frame out: twice as large when the player left by swimming up.
 */
public final class LavaSplatters extends ParticleEffect {
    /**
     * Set again after each clear while in lava, and dropped by a clear on respawn, so a death in
     * lava gives no burst.
     */
    private boolean wasInLava = false;
    private boolean wasSwimmingUp = false;

    public LavaSplatters() {
        super("lava", 36f, 4000L, 5f, 8, false);
    }

    public void tickAndRender(GuiGraphicsExtractor graphics, long now, float elapsedSeconds, int width, int height,
                              boolean enabled, boolean allowView, boolean freezeForPause, boolean inLava,
                              boolean lavaSwimmingUp) {
        int count = wasInLava && !inLava ? (wasSwimmingUp ? burst * 2 : burst) : 0;
        wasInLava = inLava;
        wasSwimmingUp = lavaSwimmingUp;
        tick(graphics, now, elapsedSeconds, width, height, enabled, allowView, freezeForPause, count);
    }

    @Override
    public void clear() {
        super.clear();
        wasInLava = false;
        wasSwimmingUp = false;
    }
}
