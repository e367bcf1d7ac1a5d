// Stand-in for Minecraft's Window: a GUI-scaled size and the keys held down, both set by the host.
package com.mojang.blaze3d.platform;

import java.util.HashSet;
import java.util.Set;

public final class Window {
    public int guiScaledWidth = 480;
    public int guiScaledHeight = 270;
    public final Set<Integer> pressedKeys = new HashSet<>();

    public int getGuiScaledWidth() { return guiScaledWidth; }
    public int getGuiScaledHeight() { return guiScaledHeight; }
}
