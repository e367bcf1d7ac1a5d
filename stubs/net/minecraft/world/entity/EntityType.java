// Stand-in for Minecraft's EntityType: an id and a hitbox size.
package net.minecraft.world.entity;

import net.minecraft.resources.Identifier;

public record EntityType(Identifier id, float width, float height) {
    public static final EntityType PLAYER = of("player", 0.6f, 1.8f);
    /**
     * The size is fixed here, while Minecraft scales slime and magma cube hitboxes with each one's
     * size.
     */
    public static final EntityType SLIME = of("slime", 1.04f, 1.04f);
    public static final EntityType MAGMA_CUBE = of("magma_cube", 1.04f, 1.04f);
    public static final EntityType SULFUR_CUBE = of("sulfur_cube", 1.04f, 1.04f);
    public static final EntityType SPIDER = of("spider", 1.4f, 0.9f);
    public static final EntityType CAVE_SPIDER = of("cave_spider", 0.7f, 0.5f);
    public static final EntityType CHICKEN = of("chicken", 0.4f, 0.7f);
    public static final EntityType BEE = of("bee", 0.7f, 0.6f);
    public static final EntityType SQUID = of("squid", 0.8f, 0.8f);
    public static final EntityType SNOWBALL = of("snowball", 0.25f, 0.25f);
    public static final EntityType LLAMA_SPIT = of("llama_spit", 0.25f, 0.25f);

    private static EntityType of(String path, float width, float height) {
        return new EntityType(Identifier.withDefaultNamespace(path), width, height);
    }
}
