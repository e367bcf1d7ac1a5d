// Stand-in for Minecraft's InputConstants: a key is down when the stand-in window holds it.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public static boolean isKeyDown(Window window, int key) {
        return window.pressedKeys.contains(key);
    }
}
