package salty5844.collisioneffects.client.effect.entity;

/**
 * Spit splatters, one burst for each llama spit that reaches the player.
 */
public final class LlamaSpitSplatters extends HitSplatters {
    public LlamaSpitSplatters() {
        super("llama_spit", 44f, 3500L, 12f, 5, true);
    }
}
