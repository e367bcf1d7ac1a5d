// Stand-in for Minecraft's MobEffects: the effect the mod asks about.
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect WITHER = new MobEffect();
}
