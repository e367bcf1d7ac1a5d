package salty5844.collisioneffects.client.config;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The mod's settings, kept as one flat object in collision-effects.json in the config directory,
 * for example {"bug_splatter": true, ..., "swamp_multiplier": 2.0, "configuration_hotkey": 75}.
 */
public final class Config {

    /** A numeric setting and its valid range; an Integer default makes it a whole number. */
    public record Setting(String name, int min, int max, Number def) {}

    private static final String THIRD_PERSON = "third_person_effects";
    private static final String HOTKEY = "configuration_hotkey";
    private static final String FILE = "collision-effects.json";

    /** The on/off keys: every effect, on by default, then third-person effects, off by default. */
    public static final List<String> TOGGLES = List.of("bug_splatter", "water_droplets", "lava_splatters",
            "rain_droplets", "snowflakes", "sulfur_touch_splatters", "sulfur_hit_splatters", "magma_touch_splatters",
            "magma_hit_splatters", "magma_damaged_splatters", "slime_touch_splatters", "slime_hit_splatters",
            "slime_damaged_splatters", "spider_splatters", "chicken_touch_feathers", "chicken_hit_feathers",
            "bee_pollen", "bee_pollen_hit", "bee_pollen_touch", "llama_spit", "snowball_clumps", "squid_ink",
            "wither_vingette", "damage_tint", "damage_vingette", "health_tint", "explosion_flash",
            "explosion_debris", THIRD_PERSON);

    public static final List<Setting> NUMBERS = List.of(
            new Setting("regular_ground_proximity", 0, 64, 6),
            new Setting("double_ground_proximity", 0, 64, 2),
            new Setting("swamp_multiplier", 0, 10, 2.0),
            new Setting("jungle_multiplier", 0, 10, 1.5),
            new Setting("mob_hit_tracking_radius", 0, 64, 6.0),
            new Setting("explosion_register_proximity", 0, 256, 48.0),
            new Setting("center_deadzone", 0, 100, 20));

    private static final Config INSTANCE = new Config();
    private static Path configDir;

    private final Map<String, Boolean> toggles = new LinkedHashMap<>();
    private final Map<String, Number> numbers = new LinkedHashMap<>();
    private int configurationHotkey;

    private Config() {
        reset();
    }

    public static void setConfigDir(Path dir) {
        configDir = dir;
    }

    public static Config getInstance() {
        return INSTANCE;
    }

    private void reset() {
        for (String key : TOGGLES) toggles.put(key, !key.equals(THIRD_PERSON));
        for (Setting s : NUMBERS) numbers.put(s.name(), s.def());
        configurationHotkey = 75; // GLFW_KEY_K
    }

    /**
     * Reads the file in dir over the defaults, so a key missing from it keeps its default. A missing
     * file is written with the defaults; a broken one is left alone and the defaults are used.
     */
    public void load(Path dir) {
        reset();
        Path file = dir.resolve(FILE);
        if (!Files.exists(file)) {
            write(dir);
            return;
        }
        try {
            JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
            for (String key : TOGGLES) if (json.has(key)) toggles.put(key, json.get(key).getAsBoolean());
            for (Setting s : NUMBERS) if (json.has(s.name())) setNumber(s, json.get(s.name()).getAsString());
            if (json.has(HOTKEY)) configurationHotkey = json.get(HOTKEY).getAsInt();
        } catch (IOException | RuntimeException e) {
            reset();
            System.err.println("[collision-effects] Using default settings, could not read " + file + ": " + e);
        }
    }

    /** Writes the current values to the directory given to setConfigDir. */
    public void save() {
        write(configDir);
    }

    private void write(Path dir) {
        JsonObject json = new JsonObject();
        toggles.forEach(json::addProperty);
        numbers.forEach(json::addProperty);
        json.addProperty(HOTKEY, configurationHotkey);
        try {
            Files.writeString(dir.resolve(FILE), new GsonBuilder().setPrettyPrinting().create().toJson(json));
        } catch (IOException e) {
            System.err.println("[collision-effects] Could not save settings: " + e);
        }
    }

    public boolean isEnabled(String key) {
        return toggles.getOrDefault(key, false);
    }

    public void setEnabled(String key, boolean enabled) {
        toggles.put(key, enabled);
    }

    public boolean isThirdPersonEffectsEnabled() {
        return isEnabled(THIRD_PERSON);
    }

    public Number getNumber(String name) {
        return numbers.get(name);
    }

    /**
     * Takes text for s only if it is a number in s's range, and whole when s is; otherwise the old
     * value stays. For swamp_multiplier (0-10) "3.5" is taken but "abc", "" and "11" are not; for
     * center_deadzone "12.5" is not.
     */
    public void setNumber(Setting s, String text) {
        try {
            // The cast keeps an Integer from being widened to a Double by the conditional.
            Number n = s.def() instanceof Integer ? (Number) Integer.valueOf(text) : Double.valueOf(text);
            if (n.doubleValue() >= s.min() && n.doubleValue() <= s.max()) numbers.put(s.name(), n);
        } catch (NumberFormatException e) {
            // Not a number: the old value stays.
        }
    }

    public int getRegularGroundProximity() {
        return numbers.get("regular_ground_proximity").intValue();
    }

    public int getDoubleGroundProximity() {
        return numbers.get("double_ground_proximity").intValue();
    }

    public double getSwampMultiplier() {
        return numbers.get("swamp_multiplier").doubleValue();
    }

    public double getJungleMultiplier() {
        return numbers.get("jungle_multiplier").doubleValue();
    }

    public double getMobHitTrackingRadius() {
        return numbers.get("mob_hit_tracking_radius").doubleValue();
    }

    public double getExplosionRegisterProximity() {
        return numbers.get("explosion_register_proximity").doubleValue();
    }

    /** Percent of the screen half-diagonal. */
    public int getCenterDeadzone() {
        return numbers.get("center_deadzone").intValue();
    }

    /** A GLFW key code. */
    public int getConfigurationHotkey() {
        return configurationHotkey;
    }

    public void setConfigurationHotkey(int key) {
        configurationHotkey = key;
    }
}
