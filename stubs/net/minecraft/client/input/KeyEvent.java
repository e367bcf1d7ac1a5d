// Stand-in for Minecraft 26.1's KeyEvent: just what the mod calls and a test needs.
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers) {}
