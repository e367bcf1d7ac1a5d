/*
 * Checks the HUD effects that ClientLogic draws, by building a fresh Scene per case, changing its
 * player, level or config, running 50 ms frames and reading the last frame. Particles are counted
 * by texture folder and screen tints by the summed alpha of fills of one colour. Config switches
 * are set after the Scene is built, because its constructor re-runs ClientLogic.init. Explosions
 * reach the mod through the mixin's handler, called by reflection once the clock is set.
 */
package salty5844.collisioneffects.client.core;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundExplodePacket;
import net.minecraft.util.Util;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.bee.Bee;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import salty5844.collisioneffects.client.config.Config;
import salty5844.collisioneffects.client.mixin.ClientPacketListenerMixin;

/** Every other effect, each through ClientLogic and a stand-in scene. */
class EffectsTest {
    @Test
    void waterDropsComeWhenTheHeadSurfacesAndLavaOnLeavingIt() {
        Scene scene = new Scene();
        // Both flags start true; clearing only underWater next makes the head leave the water
        // while the body stays in it.
        scene.player.inWater = scene.player.underWater = true;
        // Five submerged frames give no drops, so the drops come from the surfacing change and not
        // from being wet.
        assertEquals(0, scene.frames(5).count("water"));
        scene.player.underWater = false;
        assertTrue(scene.frame().count("water") > 0);

        // bursts[0] is leaving lava while still and bursts[1] while rising at 0.1 blocks a tick;
        // the check below needs the rising exit to give strictly more.
        long[] bursts = new long[2];
        for (int swimmingUp = 0; swimmingUp < 2; swimmingUp++) {
            Scene lava = new Scene();
            lava.player.inLava = true;
            lava.player.deltaMovement = new Vec3(0, swimmingUp * 0.1, 0);
            assertEquals(0, lava.frames(5).count("lava"));
            lava.player.inLava = false;
            bursts[swimmingUp] = lava.frame().count("lava");
        }
        assertTrue(bursts[0] > 0 && bursts[1] > bursts[0]);
    }

    @Test
    void rainFallsAtItsRateOnlyWhereItRainsAndSnowWhereItSnows() {
        Scene scene = new Scene();
        scene.level.rainLevel = 1f;
        // count reads only the last of the 20 frames (one second at 50 ms each), so this bounds
        // the drops on screen after a second of full rain.
        long drops = scene.frames(20).count("rain");
        assertTrue(drops >= 45 && drops <= 60, drops + " drops in a second");

        Scene desert = new Scene();
        desert.level.rainLevel = 1f;
        // A temperature of 2 with no precipitation makes the level's isRainingAt false, so no rain
        // may appear.
        desert.level.biome = Scene.biome(Biomes.DESERT, 2f, false);
        assertEquals(0, desert.frames(20).count("rain"));
        Scene roofed = new Scene();
        roofed.level.rainLevel = 1f;
        // Stone at y 70 over column (0, 0), the player's, lifts the heightmap there to 71, so
        // isRainingAt is false at the player's height.
        roofed.level.blocks.put(new BlockPos(0, 70, 0), "stone");
        assertEquals(0, roofed.frames(20).count("rain"));

        Scene snowy = new Scene();
        snowy.level.rainLevel = 1f;
        // Snowy plains at -0.3 with precipitation gives snow; count("rain") then reads the same
        // last frame without drawing again.
        snowy.level.biome = Scene.biome(Biomes.SNOWY_PLAINS, -0.3f, true);
        assertTrue(snowy.frames(20).count("snowflakes") > 0);
        assertEquals(0, snowy.count("rain"));
    }

    @Test
    void touchingAMobTricklesOnlyAsThePlayerMoves() {
        // A distance of 0 puts each mob on the player's spot at (0.5, 64, 0.5), so their boxes
        // touch.
        Map<String, LivingEntity> mobs = Map.of("slime", mob(EntityType.SLIME, 0), "magma", mob(EntityType.MAGMA_CUBE, 0),
                "sulfur", mob(EntityType.SULFUR_CUBE, 0), "feathers", mob(EntityType.CHICKEN, 0), "pollen", new Bee(0.5, 64, 0.5, true));
        mobs.forEach((folder, mob) -> {
            Scene scene = new Scene();
            scene.level.entities.add(mob);
            // Ten frames still in contact leave one particle; moving player and mob 1 block
            // together keeps contact, and the next frame shows two.
            assertEquals(1, scene.frames(10).count(folder), folder);
            scene.player.z += 1;
            mob.z += 1;
            assertEquals(2, scene.frame().count(folder), folder);
        });
    }

    @Test
    void hittingAMobThrowsItsBurstWithinTheTrackingRadius() {
        // Each mob is 3 blocks ahead along +z, the way the player faces.
        Map<String, LivingEntity> mobs = Map.of("slime", mob(EntityType.SLIME, 3), "magma", mob(EntityType.MAGMA_CUBE, 3),
                "sulfur", mob(EntityType.SULFUR_CUBE, 3), "spider", mob(EntityType.CAVE_SPIDER, 3),
                "feathers", mob(EntityType.CHICKEN, 3), "pollen", new Bee(0.5, 64, 3.5, true));
        mobs.forEach((folder, mob) -> {
            Scene scene = new Scene();
            scene.attack(scene.player, mob);
            assertTrue(scene.frame().count(folder) > 1, folder);
        });
        Scene scene = new Scene();
        scene.attack(scene.player, new Bee(0.5, 64, 3.5, false));
        // A spider 10 blocks ahead and the bee with false as its last argument must give nothing;
        // count("spider") reuses the same frame.
        scene.attack(scene.player, mob(EntityType.SPIDER, 10));
        assertEquals(0, scene.frame().count("pollen") + scene.count("spider"));
    }

    @Test
    void beingHurtByAMobSplattersOnlyWithItsDamagedSetting() {
        for (boolean damagedSetting : new boolean[] {true, false}) {
            Scene scene = new Scene();
            // Set after new Scene(), whose constructor would reset it.
            Config.getInstance().setEnabled("magma_damaged_splatters", damagedSetting);
            scene.player.lastHurtByMob = mob(EntityType.MAGMA_CUBE, 2);
            scene.player.hurtTime = 10;
            assertEquals(damagedSetting, scene.frame().count("magma") > 0);
        }
    }

    @Test
    void eachProjectileGivesOneBurst() {
        Scene scene = new Scene();
        scene.level.entities.add(new Entity(EntityType.SNOWBALL, 0.5, 65, 0.5));
        long burst = scene.frame().count("snow_clumps");
        assertTrue(burst > 1);
        // Ten more frames with the snowball still in the level keep the same count, so one entity
        // bursts only once.
        assertEquals(burst, scene.frames(10).count("snow_clumps"));
        scene.level.entities.add(new Entity(EntityType.LLAMA_SPIT, 0.5, 65, 0.5));
        assertTrue(scene.frame().count("llama_spit") > 1);
    }

    @Test
    void squidInkShowsOnlyUnderWater() {
        for (boolean underWater : new boolean[] {true, false}) {
            Scene scene = new Scene();
            LivingEntity squid = mob(EntityType.SQUID, 1);
            scene.level.entities.add(squid);
            scene.player.inWater = scene.player.underWater = underWater;
            // One unhurt frame comes before hurtTime is set, then ten frames are summed for the
            // dark ink fill.
            scene.frame();
            squid.hurtTime = 10;
            assertEquals(underWater, scene.frames(10).fills(0x0A0A14) > 0);
        }
    }

    @Test
    void witherEdgesFadeInAndOut() {
        Scene scene = new Scene();
        scene.player.effects.add(MobEffects.WITHER);
        assertTrue(scene.frames(20).fills(0x1A1A1A) > 0);
        scene.player.effects.clear();
        // Forty frames after the effect is removed, the edge fill has faded to zero.
        assertEquals(0, scene.frames(40).fills(0x1A1A1A));
    }

    @Test
    void oneHurtGivesOneTintFlash() {
        Scene scene = new Scene();
        scene.player.hurtTime = 10;
        assertTrue(scene.frame().fills(0xCC0000) > 0.3f);
        // hurtTime stays 10, yet ten frames later there is no tint, so a hurt flashes once and not
        // on each frame.
        assertEquals(0, scene.frames(10).fills(0xCC0000));
    }

    @Test
    void damageVignetteGrowsAsHealthFalls() {
        Scene scene = new Scene();
        // At the starting health no vignette is drawn; 15 gives some and 5 gives more.
        assertEquals(0, scene.frame().fills(0xAA0000));
        scene.player.health = 15f;
        float light = scene.frame().fills(0xAA0000);
        scene.player.health = 5f;
        assertTrue(scene.frame().fills(0xAA0000) > light && light > 0);
    }

    @Test
    void explosionFlashesOnlyInViewInRangeAndRecently() throws Exception {
        Scene scene = new Scene();
        explode(0, 10);
        assertTrue(scene.frame().fills(0xFFFFFF) > 0 && scene.count("debris") > 0);
        // Each pair is {ageMs, z}: behind the player, 100 blocks ahead, and 300 ms old; each must
        // show neither flash nor debris.
        for (int[] place : new int[][] {{0, -10}, {0, 100}, {300, 10}}) {
            Scene unseen = new Scene();
            explode(place[0], place[1]);
            assertEquals(0, unseen.frame().fills(0xFFFFFF) + unseen.count("debris"));
        }
        Scene noDebris = new Scene();
        Config.getInstance().setEnabled("explosion_debris", false);
        explode(0, 10);
        assertTrue(noDebris.frame().fills(0xFFFFFF) > 0);
        assertEquals(0, noDebris.count("debris"));
    }

    /** An explosion at z blocks ahead, recorded ageMs before the next frame, as the woven mixin would. */
    private static void explode(long ageMs, double z) throws Exception {
        ClientboundExplodePacket packet = new ClientboundExplodePacket(new Vec3(0.5, 65, z));
        new ClientPacketListener().handleExplosion(packet);
        // frame() next sets the clock to now + 50, so the record is ageMs old by then; for example
        // 300 gives a 300 ms old explosion.
        Util.setMillis(Scene.now + 50 - ageMs);
        // The handler is private to the mixin, so it is found by name and made accessible; its
        // CallbackInfo is passed as null.
        var handler = ClientPacketListenerMixin.class.getDeclaredMethod("collisionEffects$recordExplosion",
                ClientboundExplodePacket.class, org.spongepowered.asm.mixin.injection.callback.CallbackInfo.class);
        handler.setAccessible(true);
        handler.invoke(new ClientPacketListenerMixin(), packet, null);
    }

    private static LivingEntity mob(EntityType type, double blocksAhead) {
        // Same x and y as the player; yaw 0 faces +z, so blocksAhead is straight ahead.
        return new LivingEntity(type, 0.5, 64, 0.5 + blocksAhead);
    }
}
