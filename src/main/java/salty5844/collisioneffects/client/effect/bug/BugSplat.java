/*
 * Holds mutable public data for one splat with no behaviour of its own, so other code reads and
 * writes its fields directly.
 */
package salty5844.collisioneffects.client.effect.bug;

import net.minecraft.resources.Identifier;

/**
 * Represents an individual bug splat object.
 */
public final class BugSplat {

    public float x;
    public float y;
    public float size;
    public float rotation;
    public boolean flipX;
    public boolean flipY;
    public Identifier texture;
    public int textureSize;
    public long spawnTime;
}
