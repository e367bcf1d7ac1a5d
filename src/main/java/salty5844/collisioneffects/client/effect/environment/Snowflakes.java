/*
 * Feeds one frame of snowfall into the shared weather particle logic, with snowVisible deciding
 * whether new flakes may spawn.
 */
package salty5844.collisioneffects.client.effect.environment;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Snowflakes that settle on the screen and melt away while out in snowfall.
 */
public final class Snowflakes extends WeatherParticles {
    public Snowflakes() {
        // Flakes are 16 px, last 3 s and move at base speed 4, which the player's speed then
        // scales.
        super("snowflakes", 16f, 3000L, 4f);
    }

    public void tickAndRender(GuiGraphicsExtractor graphics, long now, float elapsedSeconds, int width, int height,
                              boolean enabled, boolean allowView, boolean freezeForPause, boolean snowVisible,
                              float spawnRate, boolean flying, float pitch, double speed, double verticalSpeed) {
        // Passing true as directionAllowed means flakes never get the short fade-out cap when the
        // view turns away.
        tickWeather(graphics, now, elapsedSeconds, width, height, enabled, allowView, freezeForPause, snowVisible,
                true, spawnRate, flying, pitch, speed, verticalSpeed);
    }
}
