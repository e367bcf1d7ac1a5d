package salty5844.collisioneffects.client.effect.explosion;

import java.util.ArrayList;
import java.util.List;

/**
 * Explosions the client has been told of, waiting for the next HUD frame.
 */
public final class ExplosionFlashEvents {
    public record ExplosionEvent(double x, double y, double z, long timeMillis) {}

    private static final List<ExplosionEvent> EVENTS = new ArrayList<>();

    private ExplosionFlashEvents() {}

    public static synchronized void record(double x, double y, double z, long timeMillis) {
        EVENTS.add(new ExplosionEvent(x, y, z, timeMillis));
    }

    /**
     * Empties the queue and returns the events recorded within windowMs before now: with a
     * 250 ms window at now = 1000, one recorded at 700 is dropped and one at 800 returned.
     */
    public static synchronized List<ExplosionEvent> drainRecent(long now, long windowMs) {
        List<ExplosionEvent> recent = new ArrayList<>();
        for (ExplosionEvent event : EVENTS) {
            if (now - event.timeMillis() <= windowMs) recent.add(event);
        }
        EVENTS.clear();
        return recent;
    }

    public static synchronized void clear() {
        EVENTS.clear();
    }
}
