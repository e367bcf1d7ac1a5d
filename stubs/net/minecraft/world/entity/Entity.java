// Stand-in for Minecraft's Entity: position, motion, look and fluid state are public for the host to set.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final EntityType type;
    public double x, y, z;
    public Vec3 deltaMovement = Vec3.ZERO;
    /** Pitch (positive looks down) and yaw in degrees. */
    public float xRot, yRot;
    public boolean removed, inWater, underWater, inLava;
    public Entity vehicle;

    public Entity(EntityType type, double x, double y, double z) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public EntityType getType() { return type; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    /**
     * Every type gets 0.9 of its height here, while Minecraft gives each type its own eye height.
     */
    public double getEyeY() { return y + type.height() * 0.9; }
    public Vec3 getEyePosition() { return new Vec3(x, getEyeY(), z); }
    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public float getXRot() { return xRot; }
    public boolean isRemoved() { return removed; }
    public boolean isInWater() { return inWater; }
    public boolean isUnderWater() { return underWater; }
    public boolean isInLava() { return inLava; }
    /**
     * Minecraft returns the vehicle only when this entity controls it, but this stub returns any
     * vehicle.
     */
    public Entity getControlledVehicle() { return vehicle; }

    public AABB getBoundingBox() {
        double half = type.width() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + type.height(), z + half);
    }

    /** Yaw 0 looks along +z, yaw 90 along -x; pitch 90 looks straight down. */
    public Vec3 getViewVector(float partialTick) {
        // The partialTick argument is ignored here, while Minecraft blends the previous and
        // current pitch and yaw by it.
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(yRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public Vec3 getLookAngle() { return getViewVector(1.0f); }
}
