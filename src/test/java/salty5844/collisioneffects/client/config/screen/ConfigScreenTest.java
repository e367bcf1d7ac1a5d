/*
 * Drives the mod's config screen through its widgets. Pressing toggles and then Done saves the
 * edits and returns to the parent. A number box refuses text that is not a number in range. The
 * hotkey button records only the first key pressed after it. Each test loads a fresh config from a
 * temporary directory and opens the screen through the Mod Menu factory.
 */
package salty5844.collisioneffects.client.config.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import salty5844.collisioneffects.client.config.Config;
import salty5844.collisioneffects.client.core.ModMenuIntegration;

class ConfigScreenTest {

    @TempDir
    Path dir;

    private final Config config = Config.getInstance();
    private final Screen parent = new Screen(Component.literal("Mods")) {};

    @BeforeEach
    void openScreen() {
        Config.setConfigDir(dir);
        config.load(dir);
        Minecraft.getInstance().setScreen(new ModMenuIntegration().getModConfigScreenFactory().create(parent));
    }

    /** Finds a widget whose message starts with text, turning pages with Next until it shows. */
    private static <T extends AbstractWidget> T find(Class<T> type, String text) {
        Screen screen = Minecraft.getInstance().screen;
        // Each page must show a Next button until the widget turns up, for at most 40 pages.
        for (int page = 0; page < 40; page++) {
            Button next = null;
            for (AbstractWidget widget : screen.children) {
                String message = widget.getMessage().getString();
                // Matching is by prefix, so a labelled widget such as a toggle showing its state
                // is found by its key.
                if (type.isInstance(widget) && message.startsWith(text)) return type.cast(widget);
                if (message.equals("Next")) next = (Button) widget;
            }
            next.onPress();
        }
        throw new AssertionError("no widget " + text);
    }

    @Test
    void doneSavesChangesAndReturnsToParent() {
        find(Button.class, "bug_splatter").onPress();
        find(EditBox.class, "swamp_multiplier").setValue("3.5");
        find(Button.class, "Done").onPress();

        // assertSame checks that the exact parent instance was restored.
        assertSame(parent, Minecraft.getInstance().screen);
        // Reloads from disk, so the assertions check what Done saved and not only the values in
        // memory.
        config.load(dir);
        assertFalse(config.isEnabled("bug_splatter"));
        assertEquals(3.5, config.getSwampMultiplier());
    }

    @Test
    void textThatIsNotANumberInRangeIsRefused() {
        EditBox box = find(EditBox.class, "swamp_multiplier");
        box.setValue("3");
        // Letters, empty text and 11, which lies outside the allowed range, are each refused, so
        // the 3 accepted above remains.
        box.setValue("abc");
        box.setValue("");
        box.setValue("11");

        // The accepted value reaches the config straight away, without Done.
        assertEquals(3.0, config.getSwampMultiplier());
    }

    @Test
    void hotkeyButtonTakesOnlyTheNextKey() {
        find(Button.class, "configuration_hotkey").onPress();
        Minecraft.getInstance().screen.keyPressed(new KeyEvent(74, 0, 0));
        // This second key comes after the button has already taken one, so it is ignored and 74
        // stays.
        Minecraft.getInstance().screen.keyPressed(new KeyEvent(80, 0, 0));

        assertEquals(74, config.getConfigurationHotkey());
    }
}
