package salty5844.collisioneffects.client.effect.entity;

/**
 * Yellow sulfur goo from touching and hitting sulfur cubes.
 */
public final class SulfurSplatters extends MobSplatters {
    public SulfurSplatters() {
        super("sulfur", 36f, 3000L, 8f, 4, false);
    }
}
