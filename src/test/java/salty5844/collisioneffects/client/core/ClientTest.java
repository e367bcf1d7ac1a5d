/*
 * Checks the client wiring through a simulated Scene. The entrypoint writes the config file and
 * registers one HUD element. Only the local player's attacks spawn slime particles. Turning
 * bug_splatter off on the Mod Menu screen stops splats. The hotkey opens the config screen once
 * per press and only while a world is loaded.
 */
package salty5844.collisioneffects.client.core;

import static org.junit.jupiter.api.Assertions.*;
import static salty5844.collisioneffects.client.core.Scene.MC;

import java.nio.file.Files;
import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.Test;

import salty5844.collisioneffects.client.config.screen.ConfigScreen;

/** The start, the Mod Menu screen as ClientLogic sees it, and the hotkey. */
class ClientTest {
    @Test
    void entrypointLoadsConfigAndHooksOnlyTheLocalPlayersAttacks() {
        Scene scene = new Scene();
        assertTrue(Files.exists(Scene.ENTRYPOINT_CONFIG_DIR.resolve("collision-effects.json")));
        assertEquals(1, HudElementRegistry.ELEMENTS.size());
        LivingEntity slime = new LivingEntity(EntityType.SLIME, 0.5, 64, 3.5);
        // Another player's attack on the slime draws nothing.
        scene.attack(new Player(0.5, 64, 6.5), slime);
        assertEquals(0, scene.frame().count("slime"));
        scene.attack(scene.player, slime);
        // The local player's hit draws more than one slime particle.
        assertTrue(scene.frame().count("slime") > 1);
    }

    @Test
    void bugSplatterTurnedOffOnTheModMenuScreenStopsSplats() {
        Scene scene = new Scene().moving(1.2);
        assertTrue(scene.frames(10).count("bugs") > 0);
        Screen screen = new ModMenuIntegration().getModConfigScreenFactory().create(null);
        MC.setScreen(screen);
        // Toggle labels carry the current state, so the exact text names it as ON.
        click(screen, "bug_splatter: ON");
        click(screen, "Done");
        // The screen was created with a null parent, so Done leaves no screen open.
        assertNull(MC.screen);
        // Over 50 frames the existing splats expire and none are added.
        assertEquals(0, scene.frames(50).count("bugs"));
    }

    private static void click(Screen screen, String message) {
        // The children are copied first, since pressing a button may change the list while it is
        // being walked.
        for (AbstractWidget widget : List.copyOf(screen.children)) {
            if (widget.getMessage().getString().equals(message)) ((Button) widget).onPress();
        }
    }

    @Test
    void hotkeyOpensOneScreenPerPressAndOnlyInAWorld() {
        Scene scene = new Scene();
        // Key 75 is the default hotkey, held down here.
        MC.getWindow().pressedKeys.add(75);
        scene.frame();
        assertInstanceOf(ConfigScreen.class, MC.screen);
        // While the key stays held after the screen closes, nothing reopens, because a new press
        // is needed.
        MC.screen = null;
        scene.frames(5);
        assertNull(MC.screen);
        // Releasing the key for one frame readies it for the next press.
        MC.getWindow().pressedKeys.clear();
        scene.frame();
        // With no level, a fresh press opens nothing.
        MC.level = null;
        MC.getWindow().pressedKeys.add(75);
        scene.frame();
        assertNull(MC.screen);
    }
}
