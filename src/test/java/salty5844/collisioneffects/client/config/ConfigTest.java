/*
 * Tests that config changes survive a save and reload, that a missing file gives defaults and
 * writes a new one, and that broken JSON falls back to defaults. The config is a shared singleton,
 * so each test first points it at a fresh temporary directory and loads it.
 */
package salty5844.collisioneffects.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigTest {

    @TempDir
    Path dir;

    private final Config config = Config.getInstance();

    @BeforeEach
    void freshConfig() {
        Config.setConfigDir(dir);
        config.load(dir);
    }

    @Test
    void changedValuesSurviveSaveAndLoad() {
        config.setEnabled("bug_splatter", false);
        config.setNumber(Config.NUMBERS.get(6), "30"); // center_deadzone, a whole number
        config.save();

        config.load(dir);

        assertFalse(config.isEnabled("bug_splatter"));
        assertEquals(30, config.getCenterDeadzone());
    }

    @Test
    void missingFileGivesDefaultsAndIsWritten(@TempDir Path empty) {
        // A non-default value is set first, so the assertion shows that load replaced it.
        config.setConfigurationHotkey(80);

        config.load(empty);

        assertEquals(75, config.getConfigurationHotkey());
        assertTrue(Files.exists(empty.resolve("collision-effects.json")));
    }

    @Test
    void brokenFileGivesDefaults() throws Exception {
        // The JSON breaks off mid-object, so the whole file is rejected: bug_splatter stays on
        // even though false comes before the break.
        Files.writeString(dir.resolve("collision-effects.json"), "{\"bug_splatter\": false, \"center_deadzone\": {");

        config.load(dir);

        assertTrue(config.isEnabled("bug_splatter"));
        assertEquals(20, config.getCenterDeadzone());
    }
}
