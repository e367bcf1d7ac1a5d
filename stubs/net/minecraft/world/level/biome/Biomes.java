// Stand-in for Minecraft's Biomes: the keys the mod and its host use.
package net.minecraft.world.level.biome;

import net.minecraft.resources.ResourceKey;

/**
 * Only these keys exist here, while Minecraft's Biomes declares many more. Each key holds just a
 * default-namespace path and no biome registry name, unlike Minecraft's keys, which record both.
 */
public final class Biomes {
    public static final ResourceKey<Biome> PLAINS = ResourceKey.of("plains");
    public static final ResourceKey<Biome> SUNFLOWER_PLAINS = ResourceKey.of("sunflower_plains");
    public static final ResourceKey<Biome> DESERT = ResourceKey.of("desert");
    public static final ResourceKey<Biome> SWAMP = ResourceKey.of("swamp");
    public static final ResourceKey<Biome> MANGROVE_SWAMP = ResourceKey.of("mangrove_swamp");
    public static final ResourceKey<Biome> FOREST = ResourceKey.of("forest");
    public static final ResourceKey<Biome> FLOWER_FOREST = ResourceKey.of("flower_forest");
    public static final ResourceKey<Biome> BIRCH_FOREST = ResourceKey.of("birch_forest");
    public static final ResourceKey<Biome> DARK_FOREST = ResourceKey.of("dark_forest");
    public static final ResourceKey<Biome> OLD_GROWTH_BIRCH_FOREST = ResourceKey.of("old_growth_birch_forest");
    public static final ResourceKey<Biome> OLD_GROWTH_PINE_TAIGA = ResourceKey.of("old_growth_pine_taiga");
    public static final ResourceKey<Biome> OLD_GROWTH_SPRUCE_TAIGA = ResourceKey.of("old_growth_spruce_taiga");
    public static final ResourceKey<Biome> TAIGA = ResourceKey.of("taiga");
    public static final ResourceKey<Biome> SAVANNA = ResourceKey.of("savanna");
    public static final ResourceKey<Biome> SAVANNA_PLATEAU = ResourceKey.of("savanna_plateau");
    public static final ResourceKey<Biome> WINDSWEPT_HILLS = ResourceKey.of("windswept_hills");
    public static final ResourceKey<Biome> WINDSWEPT_GRAVELLY_HILLS = ResourceKey.of("windswept_gravelly_hills");
    public static final ResourceKey<Biome> WINDSWEPT_FOREST = ResourceKey.of("windswept_forest");
    public static final ResourceKey<Biome> WINDSWEPT_SAVANNA = ResourceKey.of("windswept_savanna");
    public static final ResourceKey<Biome> JUNGLE = ResourceKey.of("jungle");
    public static final ResourceKey<Biome> SPARSE_JUNGLE = ResourceKey.of("sparse_jungle");
    public static final ResourceKey<Biome> BAMBOO_JUNGLE = ResourceKey.of("bamboo_jungle");
    public static final ResourceKey<Biome> BADLANDS = ResourceKey.of("badlands");
    public static final ResourceKey<Biome> ERODED_BADLANDS = ResourceKey.of("eroded_badlands");
    public static final ResourceKey<Biome> WOODED_BADLANDS = ResourceKey.of("wooded_badlands");
    public static final ResourceKey<Biome> MEADOW = ResourceKey.of("meadow");
    public static final ResourceKey<Biome> CHERRY_GROVE = ResourceKey.of("cherry_grove");
    public static final ResourceKey<Biome> GROVE = ResourceKey.of("grove");
    public static final ResourceKey<Biome> STONY_PEAKS = ResourceKey.of("stony_peaks");
    public static final ResourceKey<Biome> RIVER = ResourceKey.of("river");
    public static final ResourceKey<Biome> BEACH = ResourceKey.of("beach");
    public static final ResourceKey<Biome> STONY_SHORE = ResourceKey.of("stony_shore");
    public static final ResourceKey<Biome> LUSH_CAVES = ResourceKey.of("lush_caves");
    public static final ResourceKey<Biome> PALE_GARDEN = ResourceKey.of("pale_garden");
    public static final ResourceKey<Biome> OCEAN = ResourceKey.of("ocean");
    public static final ResourceKey<Biome> SNOWY_PLAINS = ResourceKey.of("snowy_plains");
}
