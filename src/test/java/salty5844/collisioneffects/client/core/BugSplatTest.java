/*
 * Steps the HUD logic frame by frame in a simulated Scene and counts the bug splats drawn. It
 * covers the conditions splats need, the swamp multiplier, pause handling, wipes on respawn and
 * submersion, no burst after a long absence, camera rules and the return of capacity.
 */
package salty5844.collisioneffects.client.core;

import static org.junit.jupiter.api.Assertions.*;
import static salty5844.collisioneffects.client.core.Scene.MC;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.CameraType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.biome.Biomes;

import org.junit.jupiter.api.Test;

import salty5844.collisioneffects.client.config.Config;
import salty5844.collisioneffects.client.util.GlobalParticleCapacity;

/** Bug splats and the rules every effect shares. */
class BugSplatTest {
    @Test
    void splatsNeedEveryCondition() {
        // A speed of 1.2 produces splats, and the 0.5 used below is too slow.
        assertTrue(new Scene().moving(1.2).frames(10).count("bugs") > 0);
        // Each change takes away one condition from a scene that otherwise splats: an ocean biome,
        // a stone block at y 70, too low a speed, or the player raised to y 71.
        List<Consumer<Scene>> oneConditionFails = List.of(
                s -> s.level.biome = Scene.biome(Biomes.OCEAN, 0.5f, true),
                s -> s.level.blocks.put(new BlockPos(0, 70, 0), "stone"),
                s -> s.moving(0.5),
                s -> s.player.y = 71);
        for (Consumer<Scene> change : oneConditionFails) {
            Scene scene = new Scene().moving(1.2);
            change.accept(scene);
            assertEquals(0, scene.frames(10).count("bugs"));
        }
    }

    @Test
    void swampMultiplierRaisesTheCount() {
        long[] counts = new long[2];
        for (int i = 0; i < 2; i++) {
            Scene scene = new Scene().moving(1.2);
            // Both runs use the same large screen, so the biome is the only difference between
            // them.
            MC.getWindow().guiScaledWidth = 1920;
            MC.getWindow().guiScaledHeight = 1080;
            if (i == 1) scene.level.biome = Scene.biome(Biomes.SWAMP, 0.8f, true);
            counts[i] = scene.frames(5).count("bugs");
        }
        assertTrue(counts[1] > counts[0] * 1.4, counts[0] + " in plains, " + counts[1] + " in a swamp");
    }

    @Test
    void pauseFreezesInSingleplayerButNotOnALanWorld() {
        // Splats are laid down, then movement stops so no new ones come.
        Scene scene = new Scene().moving(1.2).frames(5).moving(0);
        MC.paused = true;
        // The first drawn splat's alpha on the first paused frame must still be the same after 60
        // more paused frames.
        float alpha = scene.frame().graphics.drawn.get(0).alpha();
        long count = scene.count("bugs");
        assertEquals(alpha, scene.frames(60).graphics.drawn.get(0).alpha());
        assertEquals(count, scene.count("bugs"));
        // Once the singleplayer world is published to LAN, pause no longer freezes, and 45 frames
        // let every splat expire.
        MC.singleplayerServer.published = true;
        assertEquals(0, scene.frames(45).count("bugs"));
    }

    @Test
    void respawnAndTheHeadGoingUnderWipeSplats() {
        Scene scene = new Scene().moving(1.2).frames(5).moving(0);
        scene.player.health = 0f;
        // Splats stay while the player is dead, and the frame with health back at 20 clears them.
        assertTrue(scene.frame().count("bugs") > 0);
        scene.player.health = 20f;
        assertEquals(0, scene.frame().count("bugs"));

        scene.moving(1.2).frames(5);
        // The head going under water wipes the splats on that same frame.
        scene.player.inWater = scene.player.underWater = true;
        assertEquals(0, scene.frame().count("bugs"));
    }

    @Test
    void rejoiningAfterMinutesOnTheTitleScreenStartsWithoutABurst() {
        Scene scene = new Scene().moving(1.2).frames(5);
        // One frame with no level or player, as on the title screen.
        MC.level = null;
        MC.player = null;
        scene.frame();
        // Five minutes then pass before the world returns. On the first frame back, old splats
        // have expired and the gap spawns no new ones.
        Scene.now += 300_000L;
        MC.level = scene.level;
        MC.player = scene.player;
        assertEquals(0, scene.frame().count("bugs"));
    }

    @Test
    void thirdPersonBackShowsEffectsOnlyWithTheSetting() {
        Scene scene = new Scene().moving(1.2);
        // With the default setting, the rear third-person view shows no effects.
        MC.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        assertEquals(0, scene.frames(10).count("bugs"));
        Config.getInstance().setEnabled("third_person_effects", true);
        assertTrue(scene.frames(10).count("bugs") > 0);
        // The front view shows none even with the setting on.
        MC.options.setCameraType(CameraType.THIRD_PERSON_FRONT);
        assertEquals(0, scene.frame().count("bugs"));
    }

    @Test
    void expiredSplatsHandTheirCapacityBack() {
        // Splats are made, then movement stops and they all expire, after which every one of the
        // 300 units must be free again.
        new Scene().moving(1.2).frames(10).moving(0).frames(45);
        for (int i = 0; i < 300; i++) assertTrue(GlobalParticleCapacity.tryAcquire());
        // The capacity is static, so it is reset here and the acquired units don't leak into later
        // tests.
        GlobalParticleCapacity.reset();
    }
}
