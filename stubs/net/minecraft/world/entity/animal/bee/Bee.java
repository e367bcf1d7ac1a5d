// Stand-in for Minecraft's Bee: whether it carries nectar.
package net.minecraft.world.entity.animal.bee;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

/**
 * Unlike Minecraft, where nectar is synced entity data, here it is a public field that can be set
 * directly.
 */
public class Bee extends LivingEntity {
    public boolean nectar;

    public Bee(double x, double y, double z, boolean nectar) {
        super(EntityType.BEE, x, y, z);
        this.nectar = nectar;
    }

    public boolean hasNectar() { return nectar; }
}
