package salty5844.collisioneffects.client.effect.entity;

/**
 * Spider goo from hitting a spider or cave spider.
 */
public final class SpiderSplatters extends HitSplatters {
    public SpiderSplatters() {
        super("spider", 36f, 3000L, 8f, 5, false);
    }
}
