package salty5844.collisioneffects.client.effect.environment;

import net.minecraft.client.gui.GuiGraphicsExtractor;

import salty5844.collisioneffects.client.effect.ParticleEffect;

/**
 * Rain drops and snowflakes that land on the screen while the player is out in the weather.
 */
public abstract class WeatherParticles extends ParticleEffect {
    /**
     * Particles on screen fade out within this time once the view turns away from the direction
     * of travel.
     */
    private static final long FADE_OUT_MS = 300L;
    /**
     * While gliding, a particle at the screen's edge is pushed outward this many pixels a second.
     */
    private static final float AIRFLOW = 120f;

    protected WeatherParticles(String folder, float size, long lifetimeMs, float speed) {
        super(folder, size, lifetimeMs, speed, 0, false);
    }

    /**
     * The rate is particles a second, carried over between frames. Looking straight up doubles it
     * and looking down lowers it to a quarter at most; rising adds to it, so 0.5 blocks a tick up
     * gives 1.5 times as many. The player's speed in blocks a tick speeds the particles up: at 0.5
     * they move twice as fast.
     */
    protected void tickWeather(GuiGraphicsExtractor graphics, long now, float elapsedSeconds, int width, int height,
                               boolean enabled, boolean allowView, boolean freezeForPause, boolean canSpawn,
                               boolean directionAllowed, float spawnRate, boolean flying, float pitch, double speed,
                               double verticalSpeed) {
        if (!directionAllowed) {
            for (Particle particle : particles) {
                particle.lifetimeMs = Math.min(particle.lifetimeMs, now - particle.spawnTime + FADE_OUT_MS);
            }
        }
        float rate = spawnRate * Math.max(0.25f, 1f - pitch / 90f) * (1f + (float) Math.max(0.0, verticalSpeed));
        int count = canSpawn && allowView && !freezeForPause ? takeSpawns(rate, elapsedSeconds) : 0;
        tick(graphics, now, elapsedSeconds, width, height, enabled, allowView, freezeForPause, count,
                1f + (float) speed * 2f, flying ? AIRFLOW : 0f);
    }
}
