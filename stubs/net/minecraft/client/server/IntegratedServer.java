// Stand-in for Minecraft's singleplayer server: whether it is opened to LAN.
package net.minecraft.client.server;

public final class IntegratedServer {
    public boolean published;

    public boolean isPublished() { return published; }
}
