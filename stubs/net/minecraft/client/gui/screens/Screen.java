// Stand-in for Minecraft 26.1's Screen: just what the mod calls and a test needs.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {

    protected Minecraft minecraft;
    protected final Font font = new Font();
    public int width, height;
    /** The widgets init added, in order, for a test to read and click. */
    public final List<AbstractWidget> children = new ArrayList<>();

    protected Screen(Component title) {}

    public final void init(int width, int height) {
        minecraft = Minecraft.getInstance();
        this.width = width;
        this.height = height;
        rebuildWidgets();
    }

    protected void init() {}

    protected void rebuildWidgets() {
        children.clear();
        init();
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        children.add(widget);
        return widget;
    }

    /** Escape (GLFW key 256) closes the screen. */
    public boolean keyPressed(KeyEvent event) {
        if (event.key() != 256) return false;
        onClose();
        return true;
    }

    public void onClose() {
        minecraft.setScreen(null);
    }

    public boolean canInterruptWithAnotherScreen() {
        return true;
    }
}
