// Stand-in for the Minecraft 26.1 client: one instance whose world, player, screen, window, camera and
// pause state the host (example or test) sets.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;

public final class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Options options = new Options();
    public boolean paused;
    public IntegratedServer singleplayerServer;
    private final Window window = new Window();

    public static Minecraft getInstance() { return INSTANCE; }
    public Window getWindow() { return window; }
    public boolean isPaused() { return paused; }
    public IntegratedServer getSingleplayerServer() { return singleplayerServer; }

    public boolean canInterruptScreen() {
        return screen == null || screen.canInterruptWithAnotherScreen();
    }

    /**
     * Unlike Minecraft, the old screen is not told it was removed and nothing else changes; only
     * the new screen's init runs.
     */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    public void setScreenAndShow(Screen screen) { setScreen(screen); }
}
