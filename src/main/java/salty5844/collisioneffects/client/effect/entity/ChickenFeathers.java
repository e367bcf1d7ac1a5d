package salty5844.collisioneffects.client.effect.entity;

/**
 * Feathers that flutter down from touching and hitting chickens.
 */
public final class ChickenFeathers extends MobSplatters {
    public ChickenFeathers() {
        super("feathers", 28f, 2500L, 30f, 6, true);
    }
}
