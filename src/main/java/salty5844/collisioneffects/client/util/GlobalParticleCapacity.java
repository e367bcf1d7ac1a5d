package salty5844.collisioneffects.client.util;

/**
 * One cap on the screen particles of every effect together. Each particle holds one unit from
 * tryAcquire until it is removed or cleared.
 */
public final class GlobalParticleCapacity {
    private static final int MAX_PARTICLES = 300;
    private static int used = 0;

    private GlobalParticleCapacity() {}

    public static boolean tryAcquire() {
        if (used >= MAX_PARTICLES) return false;
        used++;
        return true;
    }

    /**
     * Never goes below zero: ClientLogic calls reset() before the effects' clear(), so their
     * releases may come after the count is already zero.
     */
    public static void release(int count) {
        used = Math.max(0, used - count);
    }

    public static void reset() {
        used = 0;
    }
}
