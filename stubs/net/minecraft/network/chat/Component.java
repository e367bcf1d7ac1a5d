// Stand-in for Minecraft 26.1's Component: just what the mod calls and a test needs.
package net.minecraft.network.chat;

public interface Component {

    String getString();

    static Component literal(String text) {
        return () -> text;
    }
}
