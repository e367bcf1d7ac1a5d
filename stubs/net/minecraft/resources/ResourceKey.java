// Stand-in for Minecraft's ResourceKey: a typed identifier.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier location) {
    public static <T> ResourceKey<T> of(String path) { return new ResourceKey<>(Identifier.withDefaultNamespace(path)); }
}
