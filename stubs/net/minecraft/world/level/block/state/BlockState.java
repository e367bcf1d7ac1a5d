// Stand-in for Minecraft's BlockState: a block name.
package net.minecraft.world.level.block.state;

public record BlockState(String name) {
    public boolean isAir() { return name.equals("air"); }
}
