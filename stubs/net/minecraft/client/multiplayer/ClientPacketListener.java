// Stand-in for Minecraft's ClientPacketListener: the explosion handler the mod's mixin hooks. The real one
// plays the blast's sound and particles, which this host has none of.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.game.ClientboundExplodePacket;

public class ClientPacketListener {
    public void handleExplosion(ClientboundExplodePacket packet) {}
}
