package salty5844.collisioneffects.client.effect.entity;

/**
 * Green slime from touching, hitting and being damaged by slimes.
 */
public final class SlimeSplatters extends MobSplatters {
    public SlimeSplatters() {
        super("slime", 40f, 3500L, 10f, 5, false);
    }
}
