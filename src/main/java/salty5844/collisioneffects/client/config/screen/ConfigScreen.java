package salty5844.collisioneffects.client.config.screen;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

import salty5844.collisioneffects.client.config.Config;

/**
 * Every setting on one row: the on/off toggles, then the numbers, then the hotkey, in pages that
 * fit the height. Changes apply at once; Done (or Escape) saves the file and returns to parent.
 */
public class ConfigScreen extends Screen {

    private final Screen parent;
    private int page;
    private boolean waitingForKey;

    public ConfigScreen(Screen parent) {
        super(Component.literal("Collision Effects"));
        this.parent = parent;
    }

    /**
     * Rows are 24 high between a top margin and the bottom buttons: a 270-high screen holds
     * (270 - 60) / 24 = 8 rows, so the 37 settings take 5 pages. Prev and Next wrap around.
     */
    @Override
    protected void init() {
        Config config = Config.getInstance();
        int toggles = Config.TOGGLES.size(), numbers = Config.NUMBERS.size(), count = toggles + numbers + 1;
        int rows = Math.max(1, (height - 60) / 24), x = width / 2 - 150;
        page = Math.floorMod(page, (count + rows - 1) / rows);
        for (int i = page * rows, y = 20; i < Math.min(count, (page + 1) * rows); i++, y += 24) {
            if (i < toggles) {
                String key = Config.TOGGLES.get(i);
                add(x, y, 300, key + ": " + (config.isEnabled(key) ? "ON" : "OFF"),
                        () -> config.setEnabled(key, !config.isEnabled(key)));
            } else if (i < toggles + numbers) {
                Config.Setting s = Config.NUMBERS.get(i - toggles);
                add(x, y, 200, s.name() + " (" + s.min() + "-" + s.max() + ")", () -> {}).active = false;
                EditBox box = addRenderableWidget(new EditBox(font, x + 204, y, 96, 20, Component.literal(s.name())));
                box.setValue(String.valueOf(config.getNumber(s.name())));
                box.setResponder(text -> config.setNumber(s, text));
            } else {
                add(x, y, 300, "configuration_hotkey: " + (waitingForKey ? "press a key" : config.getConfigurationHotkey()),
                        () -> waitingForKey = true);
            }
        }
        add(x, height - 28, 60, "Prev", () -> page--);
        addRenderableWidget(Button.builder(Component.literal("Done"), b -> onClose()).bounds(x + 70, height - 28, 160, 20).build());
        add(x + 240, height - 28, 60, "Next", () -> page++);
    }

    /** A button that runs action and then shows the new state. */
    private Button add(int x, int y, int width, String text, Runnable action) {
        return addRenderableWidget(Button.builder(Component.literal(text), b -> {
            action.run();
            rebuildWidgets();
        }).bounds(x, y, width, 20).build());
    }

    /** After the hotkey button is clicked, the next key pressed becomes the hotkey. */
    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!waitingForKey) return super.keyPressed(event);
        waitingForKey = false;
        Config.getInstance().setConfigurationHotkey(event.key());
        rebuildWidgets();
        return true;
    }

    /** Otherwise pressing the hotkey here would open a second copy over this one. */
    @Override
    public boolean canInterruptWithAnotherScreen() {
        return false;
    }

    @Override
    public void onClose() {
        Config.getInstance().save();
        minecraft.setScreen(parent);
    }
}
