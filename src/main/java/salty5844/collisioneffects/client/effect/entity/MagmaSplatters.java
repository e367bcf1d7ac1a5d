package salty5844.collisioneffects.client.effect.entity;

/**
 * Glowing magma goo from touching, hitting and being damaged by magma cubes; it cools off sooner than slime.
 */
public final class MagmaSplatters extends MobSplatters {
    public MagmaSplatters() {
        super("magma", 36f, 2500L, 6f, 4, false);
    }
}
