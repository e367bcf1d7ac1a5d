// Stand-in for Minecraft 26.1's Button: just what the mod calls and a test needs.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {

    public interface OnPress {
        void onPress(Button button);
    }

    private final OnPress onPress;

    private Button(Component message, OnPress onPress) {
        super(message);
        this.onPress = onPress;
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    /** A click, for a test. */
    public void onPress() {
        onPress.onPress(this);
    }

    /** Nothing is drawn here, so the bounds are not kept. */
    public record Builder(Component message, OnPress onPress) {

        public Builder bounds(int x, int y, int width, int height) {
            return this;
        }

        public Button build() {
            return new Button(message, onPress);
        }
    }
}
