// Stand-in for Minecraft's DeltaTracker: the mod's HUD element takes one and does not read it.
package net.minecraft.client;

public interface DeltaTracker {}
