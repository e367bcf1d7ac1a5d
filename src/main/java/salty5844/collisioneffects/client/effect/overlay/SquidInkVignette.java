package salty5844.collisioneffects.client.effect.overlay;

/**
 * Dark ink edges while the player is in a squid's ink cloud under water.
 */
public final class SquidInkVignette extends FadingVignette {
    public SquidInkVignette() {
        super(0x0A0A14, 0.9f, 400L, 2500L);
    }
}
