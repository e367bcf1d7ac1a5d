// Stand-in for Minecraft 26.1's EditBox: just what the mod calls and a test needs.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {

    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(message);
    }

    /** Typing, for a test: like the real box, it tells the responder; nothing reads the text back. */
    public void setValue(String value) {
        if (responder != null) responder.accept(value);
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }
}
