// Stand-in for Minecraft's explosion packet: the explosion's centre.
package net.minecraft.network.protocol.game;

import net.minecraft.world.phys.Vec3;

public record ClientboundExplodePacket(Vec3 center) {}
