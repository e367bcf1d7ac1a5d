package salty5844.collisioneffects.client.effect.environment;

import salty5844.collisioneffects.client.effect.entity.HitSplatters;

/**
 * Snow clumps, one burst for each snowball that reaches the player.
 */
public final class SnowClumps extends HitSplatters {
    public SnowClumps() {
        super("snow_clumps", 40f, 3000L, 10f, 5, true);
    }
}
