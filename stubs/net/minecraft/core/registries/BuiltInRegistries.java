// Stand-in for Minecraft's BuiltInRegistries: the entity type registry answers each type's id.
package net.minecraft.core.registries;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;

public final class BuiltInRegistries {
    public static final class EntityTypeRegistry {
        public Identifier getKey(EntityType type) { return type.id(); }
    }

    public static final EntityTypeRegistry ENTITY_TYPE = new EntityTypeRegistry();
}
