/*
 * Rain drops are a WeatherParticles built with fixed constructor values; tickAndRender adds no
 * logic of its own.
 */
package salty5844.collisioneffects.client.effect.environment;

import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Rain drops that run down the screen while out in rain, looking along the direction of travel.
 */
public final class RainDrops extends WeatherParticles {
    public RainDrops() {
        super("rain", 16f, 1500L, 60f);
    }

    public void tickAndRender(GuiGraphicsExtractor graphics, long now, float elapsedSeconds, int width, int height,
                              boolean enabled, boolean allowView, boolean freezeForPause, boolean rainCanSpawn,
                              boolean rainDirectionAllowed, float spawnRate, boolean flying, float pitch, double speed,
                              double verticalSpeed) {
        // Every argument is handed over unchanged and in the same order to the inherited
        // tickWeather.
        tickWeather(graphics, now, elapsedSeconds, width, height, enabled, allowView, freezeForPause, rainCanSpawn,
                rainDirectionAllowed, spawnRate, flying, pitch, speed, verticalSpeed);
    }
}
