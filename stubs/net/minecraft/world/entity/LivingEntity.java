// Stand-in for Minecraft's LivingEntity: health, hurt animation, effects, gliding and last attacker.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.world.effect.MobEffect;

public class LivingEntity extends Entity {
    /**
     * These are plain fields here, while Minecraft reads max health from an attribute and clamps
     * health to it.
     */
    public float health = 20f, maxHealth = 20f;
    public int hurtTime;
    public boolean fallFlying;
    public LivingEntity lastHurtByMob;
    public final Set<MobEffect> effects = new HashSet<>();

    public LivingEntity(EntityType type, double x, double y, double z) { super(type, x, y, z); }

    public float getHealth() { return health; }
    public float getMaxHealth() { return maxHealth; }
    public boolean isDeadOrDying() { return health <= 0f; }
    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public boolean hasEffect(MobEffect effect) { return effects.contains(effect); }
    public boolean isFallFlying() { return fallFlying; }
}
