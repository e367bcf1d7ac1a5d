// Stand-in for Minecraft's Biome: a base temperature and whether it has precipitation at all.
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;

public record Biome(float temperature, boolean hasPrecipitation) {
    public enum Precipitation { NONE, RAIN, SNOW }

    /** Colder with height above sea level + 17; below 0.15 it snows. */
    public Precipitation getPrecipitationAt(BlockPos pos, int seaLevel) {
        if (!hasPrecipitation) return Precipitation.NONE;
        float temperatureHere = temperature - Math.max(0, pos.getY() - seaLevel - 17) * 0.05f / 40f;
        return temperatureHere < 0.15f ? Precipitation.SNOW : Precipitation.RAIN;
    }
}
