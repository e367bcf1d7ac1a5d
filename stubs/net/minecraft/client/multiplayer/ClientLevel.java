// Stand-in for Minecraft's ClientLevel: a flat world, solid up to groundY, with extra blocks by name,
// one biome, a rain level and the entities in it. Heightmaps, rain and block states are computed from that.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public class ClientLevel extends Level {
    public final List<Entity> entities = new ArrayList<>();
    public final Map<BlockPos, String> blocks = new HashMap<>();
    public int groundY = 63;
    public float rainLevel;
    public Holder<Biome> biome;

    public ClientLevel(ResourceKey<Level> dimension, Holder<Biome> biome) {
        super(dimension);
        this.biome = biome;
    }

    public List<Entity> getEntities(Entity except, AABB box) {
        return entities.stream().filter(e -> e != except && e.getBoundingBox().intersects(box)).toList();
    }

    public BlockState getBlockState(BlockPos pos) {
        return new BlockState(pos.getY() <= groundY ? "stone" : blocks.getOrDefault(pos, "air"));
    }

    /** The first Y above every block of the column that the heightmap counts (leaves aside for NO_LEAVES). */
    public int getHeight(Heightmap.Types type, int x, int z) {
        int top = groundY + 1;
        for (Map.Entry<BlockPos, String> block : blocks.entrySet()) {
            BlockPos pos = block.getKey();
            boolean counted = type != Heightmap.Types.MOTION_BLOCKING_NO_LEAVES || !block.getValue().contains("leaves");
            if (pos.getX() == x && pos.getZ() == z && counted) top = Math.max(top, pos.getY() + 1);
        }
        return top;
    }

    public float getRainLevel(float partialTick) { return rainLevel; }
    public int getSeaLevel() { return 63; }
    public Holder<Biome> getBiome(BlockPos pos) { return biome; }

    /** Raining (level above 0.2), open to the sky at pos, and rain rather than snow in the biome there. */
    public boolean isRainingAt(BlockPos pos) {
        return rainLevel > 0.2f && pos.getY() >= getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ())
                && biome.value().getPrecipitationAt(pos, getSeaLevel()) == Biome.Precipitation.RAIN;
    }
}
