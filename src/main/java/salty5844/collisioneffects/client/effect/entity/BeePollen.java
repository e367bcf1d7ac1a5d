package salty5844.collisioneffects.client.effect.entity;

/**
 * Pollen dust that drifts from a pollinated bee that is touched, hit or stings.
 */
public final class BeePollen extends MobSplatters {
    public BeePollen() {
        super("pollen", 20f, 3000L, 10f, 8, true);
    }
}
