package salty5844.collisioneffects.client.tracking;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Ink clouds from squids near the player. A squid or glow squid that starts a hurt animation
 * releases a cloud at its position that lasts a few seconds.
 */
public final class SquidInkCloudTracker {
    private static final double TRACKING_RADIUS = 16.0;
    private static final double CLOUD_RADIUS = 2.5;
    private static final long CLOUD_LIFETIME_MS = 4000L;

    private record InkCloud(Vec3 center, long expiresAt) {}

    private static final List<InkCloud> CLOUDS = new ArrayList<>();
    private static final Map<Entity, Integer> LAST_HURT_TIMES = new WeakHashMap<>();

    private SquidInkCloudTracker() {}

    /**
     * A cloud starts when hurtTime rises from 0. Nothing new while frozen.
     */
    public static void tickNearbySquids(Minecraft client, LocalPlayer player, long now, boolean freeze) {
        ClientLevel level = client.level;
        if (freeze || level == null) return;
        CLOUDS.removeIf(cloud -> now >= cloud.expiresAt());
        for (Entity entity : level.getEntities(player, player.getBoundingBox().inflate(TRACKING_RADIUS))) {
            Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
            if (!(entity instanceof LivingEntity squid) || id == null || !id.getPath().contains("squid")) continue;
            Integer lastHurtTime = LAST_HURT_TIMES.put(squid, squid.hurtTime);
            if (squid.hurtTime > 0 && (lastHurtTime == null || lastHurtTime == 0)) {
                CLOUDS.add(new InkCloud(new Vec3(squid.getX(), squid.getY(), squid.getZ()), now + CLOUD_LIFETIME_MS));
            }
        }
    }

    /**
     * True while the player's eyes are within CLOUD_RADIUS of a cloud that has not expired.
     */
    public static boolean isPlayerInInk(LocalPlayer player, long now) {
        Vec3 eyes = player.getEyePosition();
        for (InkCloud cloud : CLOUDS) {
            if (now < cloud.expiresAt() && cloud.center().subtract(eyes).lengthSqr() <= CLOUD_RADIUS * CLOUD_RADIUS) return true;
        }
        return false;
    }

    public static void clear() {
        CLOUDS.clear();
        LAST_HURT_TIMES.clear();
    }
}
