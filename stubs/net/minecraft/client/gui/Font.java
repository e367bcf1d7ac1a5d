// Stand-in for Minecraft's Font: nothing is drawn, so it holds nothing.
package net.minecraft.client.gui;

public final class Font {}
