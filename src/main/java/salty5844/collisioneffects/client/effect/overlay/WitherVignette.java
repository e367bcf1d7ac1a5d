package salty5844.collisioneffects.client.effect.overlay;

/**
 * Dark edges while the player has Wither.
 */
public final class WitherVignette extends FadingVignette {
    public WitherVignette() {
        super(0x1A1A1A, 0.7f, 800L, 1500L);
    }
}
