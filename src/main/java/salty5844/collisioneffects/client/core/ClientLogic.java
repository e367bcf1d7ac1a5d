/*
 * Drives the client-side screen effects from one HUD render callback: each frame `renderHud` reads
 * player, camera, weather, biome and nearby-entity state, then updates and draws bug splats and
 * hands the derived flags to each effect object's `tickAndRender`. Hits the player lands on mobs
 * arrive earlier through `onEntityAttacked` and are parked in pending fields until the next frame
 * consumes them. Time comes from `Util.getMillis`, frozen while a non-LAN singleplayer game is
 * paused, so effects hold still and do not jump forward on resume. Every effect, the splat list
 * and particle capacity are cleared together when the player is missing, respawns, or, for texture
 * effects, when the head goes under water or lava.
 */
package salty5844.collisioneffects.client.core;

import com.mojang.blaze3d.platform.InputConstants;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.Set;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Util;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.bee.Bee;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.NonNull;

import salty5844.collisioneffects.client.config.Config;
import salty5844.collisioneffects.client.config.screen.ConfigScreen;
import salty5844.collisioneffects.client.effect.bug.BugSplat;
import salty5844.collisioneffects.client.effect.entity.BeePollen;
import salty5844.collisioneffects.client.effect.entity.ChickenFeathers;
import salty5844.collisioneffects.client.effect.entity.LlamaSpitSplatters;
import salty5844.collisioneffects.client.effect.entity.MagmaSplatters;
import salty5844.collisioneffects.client.effect.entity.SlimeSplatters;
import salty5844.collisioneffects.client.effect.entity.SpiderSplatters;
import salty5844.collisioneffects.client.effect.entity.SulfurSplatters;
import salty5844.collisioneffects.client.effect.environment.LavaSplatters;
import salty5844.collisioneffects.client.effect.environment.RainDrops;
import salty5844.collisioneffects.client.effect.environment.SnowClumps;
import salty5844.collisioneffects.client.effect.environment.Snowflakes;
import salty5844.collisioneffects.client.effect.environment.WaterDrops;
import salty5844.collisioneffects.client.effect.explosion.ExplosionFlash;
import salty5844.collisioneffects.client.effect.explosion.ExplosionFlashEvents;
import salty5844.collisioneffects.client.effect.overlay.DamageTint;
import salty5844.collisioneffects.client.effect.overlay.DamageVingette;
import salty5844.collisioneffects.client.effect.overlay.SquidInkVignette;
import salty5844.collisioneffects.client.effect.overlay.WitherVignette;
import salty5844.collisioneffects.client.tracking.SquidInkCloudTracker;
import salty5844.collisioneffects.client.util.GlobalParticleCapacity;
import salty5844.collisioneffects.client.util.ParticleVisuals;
import salty5844.collisioneffects.client.util.TextureSelection;

/**
 * Singleton holding all per-frame effect state; every method here assumes calls come from one
 * thread, since the pending fields and the shared splat list have no locking.
 */
public final class ClientLogic {
    /**
     * Created eagerly, so `getInstance` never returns null and `init` can run before any frame is
     * rendered.
     */
    private static final ClientLogic INSTANCE = new ClientLogic();

    private static final String MOD_ID = "collision-effects";

    /**
     * Splats fade linearly over this span: at 500 ms age is 0.25 and alpha 0.75, and past 2000 ms
     * the splat is removed in `renderHud`.
     */
    private static final long SPLAT_LIFETIME_MS = 2000L;
    /**
     * Checked only after particle capacity is acquired in `spawnSplat`, which hands that slot back
     * when the list is already full.
     */
    private static final int MAX_SPLATS = 100;

    /**
     * Compared with the length of the per-tick movement vector from `getBugSplatterMovement`, so
     * slow walking spawns no splats.
     */
    private static final double MIN_SPEED_FOR_SPLATS = 1.0;
    /**
     * Below this movement length the rain direction check passes on its own, so a player standing
     * still in rain still gets drops.
     */
    private static final double MIN_RAIN_DIRECTION_CHECK_SPEED = 0.08;
    /**
     * A dot product above 0.35 between look and movement vectors, about 69 degrees or less between
     * them, lets rain hit the screen.
     */
    private static final double RAIN_DIRECTION_DOT_THRESHOLD = 0.35;
    /**
     * A look vector with y above 0.85 counts as facing upward, which allows rain while rising even
     * if the direction test would fail.
     */
    private static final double RAIN_UPWARD_LOOK_Y_THRESHOLD = 0.85;

    /**
     * Splats per second before multipliers; at 50 per second and a 20 ms frame the accumulator
     * gains 1.0, giving one splat.
     */
    private static final float BASE_SPAWN_RATE = 50.0f;
    /**
     * Applied when the double-ground proximity check passes, so 50 becomes 100 per second close to
     * the ground.
     */
    private static final float CLOSE_GROUND_SPAWN_RATE_MULTIPLIER = 2.0f;
    /**
     * Squared falloff in `spawnSplat`: a candidate halfway between dead zone and screen corner is
     * accepted with chance 0.25.
     */
    private static final float BASE_EXPONENT = 2.0f;
    /**
     * Caps rejection sampling per splat; if every attempt is rejected the splat is dropped, not
     * delayed.
     */
    private static final int MAX_SPAWN_ATTEMPTS = 50;
    /**
     * Extra screen-space gap added to the two radii in `overlapsExistingSplat`, so splats never
     * sit closer than this edge to edge.
     */
    private static final float SPLAT_OVERLAP_PADDING = 25.0f;

    /**
     * Biomes whose spawn rate is multiplied by the configured swamp multiplier.
     */
    private static final Set<@NonNull ResourceKey<Biome>> SWAMP_BIOMES = Set.of(Biomes.SWAMP, Biomes.MANGROVE_SWAMP);
    /**
     * Biomes whose spawn rate is multiplied by the configured jungle multiplier.
     */
    private static final Set<@NonNull ResourceKey<Biome>> JUNGLE_BIOMES = Set.of(Biomes.JUNGLE, Biomes.SPARSE_JUNGLE, Biomes.BAMBOO_JUNGLE);

    /**
     * Bug splats only spawn while the biome at the player's block position is one of these keys.
     */
    private static final Set<@NonNull ResourceKey<Biome>> ALLOWED_BIOMES = Set.of(
            Biomes.PLAINS, Biomes.SUNFLOWER_PLAINS, Biomes.DESERT,
            Biomes.SWAMP, Biomes.MANGROVE_SWAMP, Biomes.FOREST,
            Biomes.FLOWER_FOREST, Biomes.BIRCH_FOREST, Biomes.DARK_FOREST,
            Biomes.OLD_GROWTH_BIRCH_FOREST, Biomes.OLD_GROWTH_PINE_TAIGA,
            Biomes.OLD_GROWTH_SPRUCE_TAIGA, Biomes.TAIGA, Biomes.SAVANNA,
            Biomes.SAVANNA_PLATEAU, Biomes.WINDSWEPT_HILLS,
            Biomes.WINDSWEPT_GRAVELLY_HILLS, Biomes.WINDSWEPT_FOREST, Biomes.WINDSWEPT_SAVANNA,
            Biomes.JUNGLE, Biomes.SPARSE_JUNGLE, Biomes.BAMBOO_JUNGLE,
            Biomes.BADLANDS, Biomes.ERODED_BADLANDS, Biomes.WOODED_BADLANDS,
            Biomes.MEADOW, Biomes.CHERRY_GROVE, Biomes.GROVE,
            Biomes.STONY_PEAKS, Biomes.RIVER, Biomes.BEACH,
            Biomes.STONY_SHORE, Biomes.LUSH_CAVES, Biomes.PALE_GARDEN
    );

    /**
     * One splat texture choice; `textureSize` sets the drawn size (16 becomes 40 after the 2.5
     * scale in `spawnSplat`).
     */
    private record BugType(Identifier texture, int textureSize, float exponentMultiplier) {}

    /**
     * The filename part `-small-`, `-medium-` or `-large-` sets each entry's selection weight in
     * `getBugWeightFromFilename`, so the names must keep that pattern.
     */
    private static final BugType[] BUG_TYPES = {
            new BugType(Identifier.fromNamespaceAndPath(MOD_ID, "textures/bugs/b-small-1.png"), 16, 1.0f),
            new BugType(Identifier.fromNamespaceAndPath(MOD_ID, "textures/bugs/b-small-2.png"), 16, 1.0f),
            new BugType(Identifier.fromNamespaceAndPath(MOD_ID, "textures/bugs/b-small-3.png"), 16, 1.0f),
            new BugType(Identifier.fromNamespaceAndPath(MOD_ID, "textures/bugs/b-small-4.png"), 16, 1.0f),
            new BugType(Identifier.fromNamespaceAndPath(MOD_ID, "textures/bugs/b-medium-1.png"), 16, 1.0f),
            new BugType(Identifier.fromNamespaceAndPath(MOD_ID, "textures/bugs/b-medium-2.png"), 16, 1.0f),
            new BugType(Identifier.fromNamespaceAndPath(MOD_ID, "textures/bugs/b-medium-3.png"), 16, 1.0f),
            new BugType(Identifier.fromNamespaceAndPath(MOD_ID, "textures/bugs/b-medium-4.png"), 16, 1.0f),
            new BugType(Identifier.fromNamespaceAndPath(MOD_ID, "textures/bugs/b-large-1.png"), 16, 1.0f),
            new BugType(Identifier.fromNamespaceAndPath(MOD_ID, "textures/bugs/b-large-2.png"), 16, 1.0f),
            new BugType(Identifier.fromNamespaceAndPath(MOD_ID, "textures/bugs/b-large-3.png"), 16, 1.0f),
            new BugType(Identifier.fromNamespaceAndPath(MOD_ID, "textures/bugs/b-large-4.png"), 16, 1.0f),
            new BugType(Identifier.fromNamespaceAndPath(MOD_ID, "textures/bugs/g-small-1.png"), 16, 1.0f),
            new BugType(Identifier.fromNamespaceAndPath(MOD_ID, "textures/bugs/g-small-2.png"), 16, 1.0f),
            new BugType(Identifier.fromNamespaceAndPath(MOD_ID, "textures/bugs/g-small-3.png"), 16, 1.0f),
            new BugType(Identifier.fromNamespaceAndPath(MOD_ID, "textures/bugs/g-small-4.png"), 16, 1.0f),
            new BugType(Identifier.fromNamespaceAndPath(MOD_ID, "textures/bugs/g-medium-1.png"), 16, 1.0f),
            new BugType(Identifier.fromNamespaceAndPath(MOD_ID, "textures/bugs/g-medium-2.png"), 16, 1.0f),
            new BugType(Identifier.fromNamespaceAndPath(MOD_ID, "textures/bugs/g-medium-3.png"), 16, 1.0f),
            new BugType(Identifier.fromNamespaceAndPath(MOD_ID, "textures/bugs/g-medium-4.png"), 16, 1.0f),
            new BugType(Identifier.fromNamespaceAndPath(MOD_ID, "textures/bugs/g-large-1.png"), 16, 1.0f),
            new BugType(Identifier.fromNamespaceAndPath(MOD_ID, "textures/bugs/g-large-2.png"), 16, 1.0f),
            new BugType(Identifier.fromNamespaceAndPath(MOD_ID, "textures/bugs/g-large-3.png"), 16, 1.0f),
            new BugType(Identifier.fromNamespaceAndPath(MOD_ID, "textures/bugs/g-large-4.png"), 16, 1.0f)
    };

    /**
     * Static list of live splats; each entry holds one slot from `GlobalParticleCapacity`,
     * released on expiry, on a full list, or through `reset` when the list is cleared.
     */
    private static final List<BugSplat> SPLATS = new ArrayList<>();
    /**
     * Shared by position sampling, acceptance rolls, rotation, flips and texture choice.
     */
    private static final Random RANDOM = new Random();

        /**
         * Effect instances owned by this singleton, each ticked once per frame in `renderHud` and
         * cleared in `clearAllEffectsState`.
         */
        private final LavaSplatters lavaSplatters = new LavaSplatters();
        private final WaterDrops waterDrops = new WaterDrops();
        private final RainDrops rainDrops = new RainDrops();
        private final SulfurSplatters sulfurSplatters = new SulfurSplatters();
        private final MagmaSplatters magmaSplatters = new MagmaSplatters();
        private final SlimeSplatters slimeSplatters = new SlimeSplatters();
        private final SpiderSplatters spiderSplatters = new SpiderSplatters();
        private final ChickenFeathers chickenFeathers = new ChickenFeathers();
        private final BeePollen beePollen = new BeePollen();
        private final LlamaSpitSplatters llamaSpitSplatters = new LlamaSpitSplatters();
        private final SquidInkVignette squidInkVignette = new SquidInkVignette();
        private final WitherVignette witherVignette = new WitherVignette();
        private final DamageTint damageTint = new DamageTint();
        private final DamageVingette damageVingette = new DamageVingette();
    private final ExplosionFlash explosionFlash = new ExplosionFlash();
    private final SnowClumps snowClumps = new SnowClumps();
    private final Snowflakes snowflakes = new Snowflakes();
    /**
     * -1 means no active frame has happened since the last reset.
     */
    private long lastActiveMillis = -1L;
    /**
     * Lets `renderHud` spot the frame where a pause ends, so elapsed time restarts from zero
     * instead of including the paused span.
     */
    private boolean wasFreezeForPause = false;
    /**
     * Holds the fractional splat count between frames; for example 0.6 plus 0.6 reaches 1.2,
     * spawns one splat and keeps 0.2.
     */
    private float spawnAccumulator = 0f;
    /**
     * Previous frame's `hurtTime`; a change from zero to positive marks a fresh hit for the
     * damage-triggered effects.
     */
    private int lastPlayerHurtTime = 0;
    /**
     * Tracks death across frames so all effects are wiped once on the first living frame after a
     * respawn.
     */
    private boolean wasPlayerDead = false;
    /**
     * Set in `onEntityAttacked` and cleared by the matching `getHit*` method on the next frame,
     * whether or not an effect results.
     */
    private Entity pendingHitSulfur;
    private Entity pendingHitMagma;
    private Entity pendingHitSlime;
    private Entity pendingHitSpider;
    private Entity pendingHitChicken;
    private Entity pendingHitBee;
    /**
     * Passed to texture selection so the next splat avoids repeating the texture just used; reset
     * to null whenever splats are cleared.
     */
    private Identifier lastBugTexture;

    /**
     * Previous key state for edge detection, so holding the hotkey opens the config screen only
     * once.
     */
    private boolean configurationHotkeyWasDown;

    private ClientLogic() {}

    public static ClientLogic getInstance() {
        return INSTANCE;
    }

    /**
     * The directory is set on `Config` before `load`, so later config code can resolve its path.
     */
    public void init(Path dir) {
        Config.setConfigDir(dir);
        Config.getInstance().load(dir);
    }

    /**
     * Each check stands alone, so an entity matching several kinds fills each matching slot; only
     * the most recent hit per kind survives to the next frame.
     */
    public void onEntityAttacked(Entity entity) {
        if (isSulfurCube(entity)) pendingHitSulfur = entity;
        if (isMagmaCube(entity)) pendingHitMagma = entity;
        if (isSlime(entity)) pendingHitSlime = entity;
        if (isSpider(entity)) pendingHitSpider = entity;
        if (isChicken(entity)) pendingHitChicken = entity;
        if (isPollinatedBee(entity)) pendingHitBee = entity;
    }

    /**
     * Runs every HUD frame: hotkey, death/respawn reset, timing, per-effect inputs, bug splat
     * spawn and draw, then each effect's tick and render, and finally the hurt-time snapshot.
     */
    public void renderHud(GuiGraphicsExtractor graphics) {
        Minecraft client = Minecraft.getInstance();
        handleConfigurationHotkey(client);

        var player = client.player;
        // With no player, everything is cleared and death tracking reset, so leaving a world
        // leaves no stale effects for the next one.
        if (player == null) {
            clearAllEffectsState();
            wasPlayerDead = false;
            return;
        }

        // Health at or below zero also counts as dead, in case the death flag lags behind health.
        boolean playerDeadNow = player.isDeadOrDying() || player.getHealth() <= 0.0f;
        // Clearing happens on the dead-to-alive transition, so effects show during the death
        // screen and vanish on respawn.
        if (!playerDeadNow && wasPlayerDead) {
            clearAllEffectsState();
        }
        wasPlayerDead = playerDeadNow;

        Config config = Config.getInstance();
        CameraType cameraType = client.options.getCameraType();
        // Third person is allowed only for the rear camera and only when the config enables it;
        // the front-facing camera never shows effects.
        boolean allowThirdPersonEffects = config.isThirdPersonEffectsEnabled()
                && cameraType == CameraType.THIRD_PERSON_BACK;
        boolean allowEffectView = cameraType.isFirstPerson() || allowThirdPersonEffects;
        if (!allowEffectView) {
            // Resetting here means splats do not build up unseen while the view hides them.
            spawnAccumulator = 0f;
        }

        boolean freezeForPause = shouldFreezeForPause(client);
        boolean inWater = player.isInWater();
        boolean inLava = player.isInLava();
        boolean headSubmerged = isHeadSubmerged(player);
        boolean inRain = isInRain(client);
        boolean inSnow = isInSnow(client);
        boolean flying = player.isFallFlying();
        Vec3 weatherMovement = getBugSplatterMovement(player);
        boolean rainDirectionAllowed = isLookingInRainMovementDirection(client);
        // Rain and snow share the rain direction test, and both are suppressed when the head is in
        // water or lava.
        boolean rainCanSpawn = inRain && !headSubmerged && rainDirectionAllowed;
        boolean snowVisible = inSnow && !headSubmerged && rainDirectionAllowed;

        // Contact effects from mobs hide while the head is submerged, matching the texture
        // clearing done on submersion below.
        boolean allowSulfurSlimeVisibility = !headSubmerged;

        float pitch = player.getXRot();
        double speed = weatherMovement.length();
        double verticalSpeed = weatherMovement.y;

        var touchingSulfur = getTouchingSulfurCube(client);
        var hitSulfur = getHitSulfurCube(client);

        var touchingMagma = getTouchingMagmaCube(client);
        // True only on the first frame a hit registers, since `lastPlayerHurtTime` is updated at
        // the end of this method.
        boolean newlyHurt = player.hurtTime > 0 && lastPlayerHurtTime == 0;
        boolean allowMagmaHitEffects = config.isEnabled("magma_hit_splatters");
        boolean allowMagmaDamageEffects = config.isEnabled("magma_damaged_splatters");
        // Magma, slime and bee lookups take the config flags so the damaged-by fallback runs only
        // when that option is on.
        var hitMagma = getHitMagmaCube(client, allowMagmaHitEffects, allowMagmaDamageEffects, newlyHurt);

        var touchingSlime = getTouchingSlime(client);
        boolean allowSlimeHitEffects = config.isEnabled("slime_hit_splatters");
        boolean allowSlimeDamageEffects = config.isEnabled("slime_damaged_splatters");
        var hitSlime = getHitSlime(client, allowSlimeHitEffects, allowSlimeDamageEffects, newlyHurt);

        var touchingChicken = getTouchingChicken(client);
        var touchingBee = getTouchingBee(client);
        var hitSpider = getHitSpider(client);
        var hitChicken = getHitChicken(client);
        boolean allowBeeHitEffects = config.isEnabled("bee_pollen_hit");
        boolean allowBeeDamageEffects = config.isEnabled("bee_pollen");
        var hitBee = getHitBee(client, allowBeeHitEffects, allowBeeDamageEffects, newlyHurt);
        var hitLlamaSpit = getHitLlamaSpit(client);
        var hitSnowball = getHitSnowball(client);

        // Pitch above 20 degrees counts as looking down; positive pitch points below the horizon
        // in Minecraft.
        boolean lookingDown = player.getXRot() > 20f;
        // An upward speed above 0.02 counts as swimming up, which the water and lava effects use.
        boolean swimmingUp = inWater && player.getDeltaMovement().y > 0.02;
        boolean lavaSwimmingUp = inLava && player.getDeltaMovement().y > 0.02;

        // Flooring max health at 1 avoids dividing by zero; with 20 max and 5 health the ratio is
        // 0.25, clamped to 0..1.
        float maxHealth = Math.max(1.0f, player.getMaxHealth());
        float healthRatio = Math.max(0.0f, Math.min(1.0f, player.getHealth() / maxHealth));

        long currentMillis = Util.getMillis();
        long previousActiveMillis = lastActiveMillis;
        // On the first unpaused frame after a pause, both times jump to now, so the elapsed-time
        // check below yields zero instead of the whole pause.
        if (!freezeForPause && wasFreezeForPause) {
            previousActiveMillis = currentMillis;
            lastActiveMillis = currentMillis;
        }
        long now;

        if (freezeForPause) {
            // While paused, time stays at the last active frame; after a reset (-1) it falls back
            // to the real clock.
            now = previousActiveMillis >= 0 ? previousActiveMillis : currentMillis;
        } else {
            now = currentMillis;
            lastActiveMillis = currentMillis;
        }
        wasFreezeForPause = freezeForPause;
        // Drained once per frame, so an explosion event is judged only on the frame it is drained.
        boolean explosionTriggered = hasTriggeredExplosionFlash(player, now);
        float elapsedSeconds = 0f;
        // The `> 0` test skips the -1 reset value; for example previous 10 000 ms and now 10 016
        // ms gives 0.016 s.
        if (!freezeForPause && previousActiveMillis > 0 && now > previousActiveMillis) {
            elapsedSeconds = (now - previousActiveMillis) / 1000f;
        }
        // The tracker must be ticked with this frame's time before it is asked whether the player
        // is inside ink.
        SquidInkCloudTracker.tickNearbySquids(client, player, now, freezeForPause);
        boolean playerInSquidInk = headSubmerged && SquidInkCloudTracker.isPlayerInInk(player, now);
        boolean playerHasWither = player.hasEffect(MobEffects.WITHER);
        int width = client.getWindow().getGuiScaledWidth();
        int height = client.getWindow().getGuiScaledHeight();

        // Entering water or lava with the head wipes splats, drops and splatters at once instead
        // of letting them fade.
        if (headSubmerged) {
            clearTextureEffectsOnHeadSubmerged();
        }

        if (!headSubmerged) {
            // Squid ink clears as soon as the head leaves water; the ink check above also requires
            // submersion.
            squidInkVignette.clear();
        }

        // Splats are considered only when visible, out of water and not paused; in water or while
        // paused the accumulator is left as is.
        if (allowEffectView && !inWater && !freezeForPause) {
            if (!config.isEnabled("bug_splatter")) {
                spawnAccumulator = 0f;
            } else if (speed >= MIN_SPEED_FOR_SPLATS && !inRain && isInOverworld(client) && isExposedToSkyIgnoringLeaves(client) && isInAllowedBiome(client)
                    && isWithinGroundProximity(client, config.getRegularGroundProximity()) && isLookingInMovementDirection(client)) {
                float spawnRate = BASE_SPAWN_RATE;

                if (isWithinCloseGroundProximity(client, config.getDoubleGroundProximity())) {
                    spawnRate *= CLOSE_GROUND_SPAWN_RATE_MULTIPLIER;
                }

                // Swamp and jungle sets do not overlap, so at most one of these multipliers
                // applies.
                if (isInBiomeSet(client, SWAMP_BIOMES)) {
                    spawnRate *= (float) config.getSwampMultiplier();
                }

                if (isInBiomeSet(client, JUNGLE_BIOMES)) {
                    spawnRate *= (float) config.getJungleMultiplier();
                }

                // With 100 per second and 0.05 s elapsed, 5.0 is added and the loop below spawns
                // five splats.
                spawnAccumulator += spawnRate * elapsedSeconds;

                while (spawnAccumulator >= 1f) {
                    spawnSplat(width, height);
                    // The counter drops even when `spawnSplat` places nothing, so rejected spawns
                    // are lost, not retried.
                    spawnAccumulator -= 1f;
                }
            } else {
                spawnAccumulator = 0f;
            }
        } else if (!inWater && !freezeForPause) {
            spawnAccumulator = 0f;
        }

        // The removed count is handed back to the particle capacity so the global budget matches
        // the live list.
        int splatsBeforeExpiry = SPLATS.size();
        SPLATS.removeIf(s -> now - s.spawnTime > SPLAT_LIFETIME_MS);
        GlobalParticleCapacity.release(splatsBeforeExpiry - SPLATS.size());
        for (BugSplat splat : SPLATS) {
            // Age is the fraction of the lifetime used; 1500 ms old gives age 0.75 and alpha 0.25.
            float age = (float)(now - splat.spawnTime) / SPLAT_LIFETIME_MS;
            float alpha = 1.0f - age;
            if (alpha <= 0.0f) continue;
            // Hidden views (the front camera, or third person without the setting) draw no splats.
            if (!allowEffectView) continue;

            int argb = ParticleVisuals.textureArgb(alpha);

            ParticleVisuals.drawParticle(graphics, splat.x, splat.y, splat.size, splat.rotation, splat.flipX, splat.flipY,
                    Objects.requireNonNull(splat.texture), splat.textureSize, argb);
                }

                // Every effect gets the same `now` and enable flags from config, plus its own view
                // and pause flags, so all effects freeze and hide together.
                waterDrops.tickAndRender(graphics, now, elapsedSeconds, width, height,
                                config.isEnabled("water_droplets"), allowEffectView, freezeForPause, inWater, headSubmerged, inRain,
                                lookingDown, swimmingUp);
                lavaSplatters.tickAndRender(graphics, now, elapsedSeconds, width, height,
                                config.isEnabled("lava_splatters"), allowEffectView, freezeForPause, inLava, lavaSwimmingUp);
                // Rain gets look pitch, movement speed, vertical speed and gliding state on top of
                // the spawn gate; the same set goes to snowflakes.
                rainDrops.tickAndRender(graphics, now, elapsedSeconds, width, height,
                                config.isEnabled("rain_droplets"), allowEffectView, freezeForPause, rainCanSpawn, rainDirectionAllowed, 50.0f, flying, pitch, speed, verticalSpeed);
                // The first flag enables the effect when touch or hit is on; the two later flags
                // choose which of the found entities may trigger it.
                sulfurSplatters.tickAndRender(graphics, now, elapsedSeconds, width, height,
                                config.isEnabled("sulfur_touch_splatters") || config.isEnabled("sulfur_hit_splatters"),
                                allowEffectView && allowSulfurSlimeVisibility,
                                freezeForPause,
                                config.isEnabled("sulfur_touch_splatters"),
                                config.isEnabled("sulfur_hit_splatters"),
                                player.getX(), player.getY(), player.getZ(),
                                touchingSulfur, hitSulfur);
                // Hit and damaged-by options share one flag here because `getHitMagmaCube` already
                // picked the source from the player's hit or the attacker.
                magmaSplatters.tickAndRender(graphics, now, elapsedSeconds, width, height,
                                config.isEnabled("magma_touch_splatters") || config.isEnabled("magma_hit_splatters") || config.isEnabled("magma_damaged_splatters"),
                                allowEffectView && allowSulfurSlimeVisibility,
                                freezeForPause,
                                config.isEnabled("magma_touch_splatters"),
                                config.isEnabled("magma_hit_splatters") || config.isEnabled("magma_damaged_splatters"),
                                player.getX(), player.getY(), player.getZ(),
                                touchingMagma, hitMagma);
                slimeSplatters.tickAndRender(graphics, now, elapsedSeconds, width, height,
                                config.isEnabled("slime_touch_splatters") || config.isEnabled("slime_hit_splatters") || config.isEnabled("slime_damaged_splatters"),
                                allowEffectView && allowSulfurSlimeVisibility,
                                freezeForPause,
                                config.isEnabled("slime_touch_splatters"),
                                config.isEnabled("slime_hit_splatters") || config.isEnabled("slime_damaged_splatters"),
                                player.getX(), player.getY(), player.getZ(),
                                touchingSlime, hitSlime);
                spiderSplatters.tickAndRender(graphics, now, elapsedSeconds, width, height,
                                config.isEnabled("spider_splatters"), allowEffectView, freezeForPause, hitSpider);
                // Chicken feathers and bee pollen take no elapsed seconds, only the frame time.
                chickenFeathers.tickAndRender(graphics, now, width, height,
                                config.isEnabled("chicken_hit_feathers") || config.isEnabled("chicken_touch_feathers"),
                        allowEffectView && allowSulfurSlimeVisibility,
                        freezeForPause,
                        config.isEnabled("chicken_touch_feathers"),
                        config.isEnabled("chicken_hit_feathers"),
                        player.getX(), player.getY(), player.getZ(),
                        touchingChicken, hitChicken);
                beePollen.tickAndRender(graphics, now, width, height,
                    config.isEnabled("bee_pollen") || config.isEnabled("bee_pollen_hit") || config.isEnabled("bee_pollen_touch"),
                    allowEffectView && allowSulfurSlimeVisibility,
                    freezeForPause,
                    config.isEnabled("bee_pollen_touch"),
                    config.isEnabled("bee_pollen") || config.isEnabled("bee_pollen_hit"),
                    player.getX(), player.getY(), player.getZ(),
                    touchingBee, hitBee);
                llamaSpitSplatters.tickAndRender(graphics, now, elapsedSeconds, width, height,
                    config.isEnabled("llama_spit"), allowEffectView, freezeForPause, hitLlamaSpit);
                squidInkVignette.tickAndRender(graphics, now, width, height,
                    config.isEnabled("squid_ink"), allowEffectView, freezeForPause, playerInSquidInk);
                witherVignette.tickAndRender(graphics, now, width, height,
                    config.isEnabled("wither_vingette"), allowEffectView, freezeForPause, playerHasWither);
            snowClumps.tickAndRender(graphics, now, elapsedSeconds, width, height,
                    config.isEnabled("snowball_clumps"), allowEffectView, freezeForPause, hitSnowball);
                snowflakes.tickAndRender(graphics, now, elapsedSeconds, width, height,
                        config.isEnabled("snowflakes"), allowEffectView, freezeForPause, snowVisible, 50.0f, flying, pitch, speed, verticalSpeed);
                damageTint.tickAndRender(graphics, now, width, height,
                    config.isEnabled("damage_tint"), allowEffectView, freezeForPause, newlyHurt);
                // The damage vignette gets only health ratio and flags, so it redraws from current
                // health each frame with no timing.
                damageVingette.tickAndRender(graphics, width, height,
                    config.isEnabled("damage_vingette"), config.isEnabled("health_tint"),
                    allowEffectView, healthRatio);
                // Debris is turned off while the head is submerged, but the flash itself still
                // fires.
                explosionFlash.tickAndRender(graphics, now, width, height,
                    config.isEnabled("explosion_flash"),
                    config.isEnabled("explosion_debris") && !headSubmerged, allowEffectView,
                    freezeForPause, explosionTriggered);
                // Stored last so next frame's `newlyHurt` compares with this frame's value.
                lastPlayerHurtTime = player.hurtTime;
    }

    /**
     * Opens the config screen on the key-down edge, only inside a world and only when the client
     * allows the current screen to be replaced.
     */
    private void handleConfigurationHotkey(Minecraft client) {
        if (client.level == null) {
            configurationHotkeyWasDown = false;
            return;
        }

        Config config = Config.getInstance();
        int hotkeyCode = config.getConfigurationHotkey();
        boolean down = InputConstants.isKeyDown(client.getWindow(), hotkeyCode);
        if (down && !configurationHotkeyWasDown && client.canInterruptScreen()) {
            client.setScreenAndShow(new ConfigScreen(null));
        }

        configurationHotkeyWasDown = down;
    }

    /**
     * Full reset of every effect, tracker, splat list, capacity and timing field; used when the
     * player is absent or has just respawned.
     */
    private void clearAllEffectsState() {
        lavaSplatters.clear();
        waterDrops.clear();
        rainDrops.clear();
        sulfurSplatters.clear();
        magmaSplatters.clear();
        slimeSplatters.clear();
        spiderSplatters.clear();
        chickenFeathers.clear();
        beePollen.clear();
        llamaSpitSplatters.clear();
        squidInkVignette.clear();
        witherVignette.clear();
        damageTint.clear();
        damageVingette.clear();
        explosionFlash.clear();
        ExplosionFlashEvents.clear();
        SquidInkCloudTracker.clear();
        snowClumps.clear();
        snowflakes.clear();
        SPLATS.clear();
        GlobalParticleCapacity.reset();
        // -1 makes the next frame count zero elapsed time, since the timing code ignores a
        // non-positive previous value.
        lastActiveMillis = -1L;
        wasFreezeForPause = false;
        spawnAccumulator = 0f;
        lastBugTexture = null;
        lastPlayerHurtTime = 0;
        pendingHitSulfur = null;
        pendingHitMagma = null;
        pendingHitSlime = null;
        pendingHitSpider = null;
        pendingHitChicken = null;
        pendingHitBee = null;
    }

    /**
     * Clears only texture-style effects; the squid, wither and damage overlays and the explosion
     * flash keep running under water.
     */
    private void clearTextureEffectsOnHeadSubmerged() {
        SPLATS.clear();
        GlobalParticleCapacity.reset();
        spawnAccumulator = 0f;
        lastBugTexture = null;

        waterDrops.clear();
        lavaSplatters.clear();
        rainDrops.clear();
        sulfurSplatters.clear();
        magmaSplatters.clear();
        slimeSplatters.clear();
        spiderSplatters.clear();
        chickenFeathers.clear();
        beePollen.clear();
        llamaSpitSplatters.clear();
        snowClumps.clear();
        snowflakes.clear();
    }

    /**
     * Touch means within 0.2 blocks of the player's box; the first match in the level's iteration
     * order is returned.
     */
    private Entity getTouchingSulfurCube(Minecraft client) {
        ClientLevel level = client.level;
        LocalPlayer player = client.player;
        if (level == null || player == null) return null;
        for (Entity entity : level.getEntities(player, player.getBoundingBox().inflate(0.2))) {
            if (isSulfurCube(entity)) return entity;
        }
        return null;
    }

    /**
     * The pending hit is consumed before any check, so a removed or distant target is dropped and
     * not retried.
     */
    private Entity getHitSulfurCube(Minecraft client) {
        LocalPlayer player = client.player;
        Entity target = pendingHitSulfur;
        pendingHitSulfur = null;
        if (player == null || target == null || target.isRemoved()) return null;
        if (!isSulfurCube(target) || !isWithinMobHitTrackingRadius(player, target)) return null;
        return target;
    }

    private Entity getTouchingSlime(Minecraft client) {
        ClientLevel level = client.level;
        LocalPlayer player = client.player;
        if (level == null || player == null) return null;
        for (Entity entity : level.getEntities(player, player.getBoundingBox().inflate(0.2))) {
            if (isSlime(entity)) return entity;
        }
        return null;
    }

    /**
     * Returns the slime the player just hit if hit effects are on; otherwise, on a fresh hurt, the
     * last attacker if it is a nearby slime, else any slime within the tracking radius.
     */
    private Entity getHitSlime(Minecraft client, boolean allowPlayerHit, boolean allowDamagedBySlime, boolean newlyHurt) {
        LocalPlayer player = client.player;
        Entity target = pendingHitSlime;
        pendingHitSlime = null;
        if (player == null) return null;

        // A pending hit that fails the kind or radius check returns null here without falling
        // through to the damaged-by search.
        if (allowPlayerHit && target != null && !target.isRemoved()) {
            if (!isSlime(target) || !isWithinMobHitTrackingRadius(player, target)) return null;
            return target;
        }

        if (!allowDamagedBySlime || !newlyHurt) return null;

        // The last attacker is tried first so the effect comes from the mob that did the damage
        // when it is a slime.
        Entity attacker = player.getLastHurtByMob();
        if (attacker != null && isSlime(attacker) && isWithinMobHitTrackingRadius(player, attacker)) return attacker;

        ClientLevel level = client.level;
        if (level == null) return null;
        for (Entity entity : level.getEntities(player, player.getBoundingBox().inflate(getMobHitTrackingRadiusBlocks()))) {
            if (isSlime(entity)) return entity;
        }
        return null;
    }

    private Entity getTouchingMagmaCube(Minecraft client) {
        ClientLevel level = client.level;
        LocalPlayer player = client.player;
        if (level == null || player == null) return null;
        for (Entity entity : level.getEntities(player, player.getBoundingBox().inflate(0.2))) {
            if (isMagmaCube(entity)) return entity;
        }
        return null;
    }

    /**
     * Same three-step source choice as `getHitSlime`, using the magma cube check.
     */
    private Entity getHitMagmaCube(Minecraft client, boolean allowPlayerHit, boolean allowDamagedByMagma, boolean newlyHurt) {
        LocalPlayer player = client.player;
        Entity target = pendingHitMagma;
        pendingHitMagma = null;
        if (player == null) return null;

        if (allowPlayerHit && target != null && !target.isRemoved()) {
            if (!isMagmaCube(target) || !isWithinMobHitTrackingRadius(player, target)) return null;
            return target;
        }

        if (!allowDamagedByMagma || !newlyHurt) return null;

        Entity attacker = player.getLastHurtByMob();
        if (attacker != null && isMagmaCube(attacker) && isWithinMobHitTrackingRadius(player, attacker)) return attacker;

        ClientLevel level = client.level;
        if (level == null) return null;
        for (Entity entity : level.getEntities(player, player.getBoundingBox().inflate(getMobHitTrackingRadiusBlocks()))) {
            if (isMagmaCube(entity)) return entity;
        }
        return null;
    }

    private Entity getTouchingChicken(Minecraft client) {
        ClientLevel level = client.level;
        LocalPlayer player = client.player;
        if (level == null || player == null) return null;
        for (Entity entity : level.getEntities(player, player.getBoundingBox().inflate(0.2))) {
            if (isChicken(entity)) return entity;
        }
        return null;
    }

    private Entity getTouchingBee(Minecraft client) {
        ClientLevel level = client.level;
        LocalPlayer player = client.player;
        if (level == null || player == null) return null;
        for (Entity entity : level.getEntities(player, player.getBoundingBox().inflate(0.2))) {
            if (isPollinatedBee(entity)) return entity;
        }
        return null;
    }

    /**
     * Looks for a snowball entity within 0.35 blocks of the player's box, wider than the 0.2 touch
     * margin, so a passing projectile is caught on some frame.
     */
    private Entity getHitSnowball(Minecraft client) {
        ClientLevel level = client.level;
        LocalPlayer player = client.player;
        if (level == null || player == null) return null;
        for (Entity entity : level.getEntities(player, player.getBoundingBox().inflate(0.35))) {
            if (isSnowball(entity)) return entity;
        }
        return null;
    }

    private Entity getHitSpider(Minecraft client) {
        LocalPlayer player = client.player;
        Entity target = pendingHitSpider;
        pendingHitSpider = null;
        if (player == null || target == null || target.isRemoved()) return null;
        if (!isSpider(target) || !isWithinMobHitTrackingRadius(player, target)) return null;
        return target;
    }

    /**
     * Same three-step source choice as the slime and magma lookups, limited to bees carrying
     * nectar.
     */
    private Entity getHitBee(Minecraft client, boolean hitEnabled, boolean damagedEnabled, boolean newlyHurt) {
        LocalPlayer player = client.player;
        Entity target = pendingHitBee;
        pendingHitBee = null;
        if (player == null) return null;

        if (hitEnabled && target != null && !target.isRemoved()) {
            if (!isPollinatedBee(target) || !isWithinMobHitTrackingRadius(player, target)) return null;
            return target;
        }

        if (!damagedEnabled || !newlyHurt) return null;

        Entity attacker = player.getLastHurtByMob();
        if (attacker != null && isPollinatedBee(attacker) && isWithinMobHitTrackingRadius(player, attacker)) return attacker;

        ClientLevel level = client.level;
        if (level == null) return null;
        for (Entity entity : level.getEntities(player, player.getBoundingBox().inflate(getMobHitTrackingRadiusBlocks()))) {
            if (isPollinatedBee(entity)) return entity;
        }
        return null;
    }

    private Entity getHitChicken(Minecraft client) {
        LocalPlayer player = client.player;
        Entity target = pendingHitChicken;
        pendingHitChicken = null;
        if (player == null || target == null || target.isRemoved()) return null;
        if (!isChicken(target) || !isWithinMobHitTrackingRadius(player, target)) return null;
        return target;
    }

    /**
     * Like the snowball lookup: any llama spit entity within 0.35 blocks counts as a hit.
     */
    private Entity getHitLlamaSpit(Minecraft client) {
        ClientLevel level = client.level;
        LocalPlayer player = client.player;
        if (level == null || player == null) return null;
        for (Entity entity : level.getEntities(player, player.getBoundingBox().inflate(0.35))) {
            if (isLlamaSpit(entity)) return entity;
        }
        return null;
    }

    /**
     * Compares block positions, not exact coordinates; with radius 8 a mob 8 blocks away fails,
     * since `closerThan` is strict.
     */
    private boolean isWithinMobHitTrackingRadius(LocalPlayer player, Entity entity) {
        return player.blockPosition().closerThan(entity.blockPosition(), getMobHitTrackingRadiusBlocks());
    }

    /**
     * Read from config on every call, so a changed radius applies from the next frame.
     */
    private double getMobHitTrackingRadiusBlocks() {
        return Config.getInstance().getMobHitTrackingRadius();
    }

    /**
     * Matches any entity type whose registry path contains the text, whatever the namespace.
     */
    private boolean isSulfurCube(Entity entity) {
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        return id != null && id.getPath().contains("sulfur_cube");
    }

    private boolean isSlime(Entity entity) {
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        return id != null && id.getPath().contains("slime");
    }

    private boolean isMagmaCube(Entity entity) {
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        return id != null && id.getPath().contains("magma_cube");
    }

    /**
     * Exact path match, so only these two types count.
     */
    private boolean isSpider(Entity entity) {
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        String path = id.getPath();
        return "spider".equals(path) || "cave_spider".equals(path);
    }

    /**
     * Only bees that have nectar count, for touch, hit and damaged-by alike.
     */
    private boolean isPollinatedBee(Entity entity) {
        return entity instanceof Bee bee && bee.hasNectar();
    }

    private boolean isChicken(Entity entity) {
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        // Exact path match, unlike the substring checks used for cubes and projectiles.
        return id != null && "chicken".equals(id.getPath());
    }

    private boolean isSnowball(Entity entity) {
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        return id != null && id.getPath().contains("snowball");
    }

    private boolean isLlamaSpit(Entity entity) {
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        return id != null && id.getPath().contains("llama_spit");
    }

    /**
     * Lava counts whenever the player touches it, while water needs the eyes under the surface.
     */
    private boolean isHeadSubmerged(LocalPlayer player) {
        return player.isUnderWater() || player.isInLava();
    }

    /**
     * Freezes only when the game is paused and running a singleplayer server not opened to LAN;
     * multiplayer and LAN games keep running while the menu is open.
     */
    private boolean shouldFreezeForPause(Minecraft client) {
        if (!client.isPaused()) {
            return false;
        }

        IntegratedServer singleplayerServer = client.getSingleplayerServer();
        if (singleplayerServer == null) {
            return false;
        }

        return !singleplayerServer.isPublished();
    }

    /**
     * Takes explosion events from the last 250 ms, keeps those within the configured distance of
     * the eyes, and fires if any lies within 60 degrees of the view (dot of at least 0.5).
     */
    private boolean hasTriggeredExplosionFlash(LocalPlayer player, long now) {
        List<ExplosionFlashEvents.ExplosionEvent> recent = ExplosionFlashEvents.drainRecent(now, 250L);
        if (recent.isEmpty()) {
            return false;
        }

        double maxDistance = Config.getInstance().getExplosionRegisterProximity();
        double maxDistanceSqr = maxDistance * maxDistance;
        // A configured distance of zero disables the flash; the events were still drained above.
        if (maxDistanceSqr <= 0.0) {
            return false;
        }

        Vec3 eyePosition = player.getEyePosition();
        Vec3 look = player.getViewVector(1.0f).normalize();
        for (ExplosionFlashEvents.ExplosionEvent event : recent) {
            Vec3 explosionPosition = new Vec3(event.x(), event.y(), event.z());
            Vec3 toExplosion = explosionPosition.subtract(eyePosition);
            double distanceSqr = toExplosion.lengthSqr();
            // Events almost exactly at the eye are skipped, since normalizing a near-zero vector
            // gives no usable direction.
            if (distanceSqr > maxDistanceSqr || distanceSqr < 1.0e-6) {
                continue;
            }

            if (look.dot(toExplosion.normalize()) >= 0.5) {
                return true;
            }
        }

        return false;
    }

    /**
     * Picks a texture, then samples a top-left position whose center lies outside a central dead
     * zone, with acceptance rising toward the corners; the splat is kept only if it clears
     * existing splats and capacity allows.
     */
    private void spawnSplat(int width, int height) {
        BugType bugType = pickBugType();
        if (bugType == null) return;

        float centerX = width / 2f;
        float centerY = height / 2f;
        float halfWidth = width * 0.5f;
        float halfHeight = height * 0.5f;
        // On a 400 by 300 screen the half sizes 200 and 150 give a corner distance of 250.
        float maxRadius = (float) Math.sqrt(halfWidth * halfWidth + halfHeight * halfHeight);
        // The config value is a percentage of that corner distance; 20 percent of 250 gives a 50
        // pixel dead zone.
        float deadZone = maxRadius * (Config.getInstance().getCenterDeadzone() / 100.0f);

        // A dead zone covering the whole screen would make the falloff below divide by zero, so
        // nothing spawns.
        if (deadZone >= maxRadius - 0.0001f) {
            return;
        }

        float size = bugType.textureSize() * 2.5f;
        float x = 0f;
        float y = 0f;
        boolean foundPosition = false;

        for (int attempt = 0; attempt < MAX_SPAWN_ATTEMPTS; attempt++) {
            // x and y are the top-left corner, so the center used for distance is offset by half
            // the size.
            x = RANDOM.nextFloat() * width;
            y = RANDOM.nextFloat() * height;

            float candidateCenterX = x + size / 2f;
            float candidateCenterY = y + size / 2f;
            float dx = candidateCenterX - centerX;
            float dy = candidateCenterY - centerY;
            float distance = (float) Math.sqrt(dx * dx + dy * dy);

            if (distance < deadZone) {
                continue;
            }

            // Continuing the 400 by 300 example, a center 150 pixels out gives (150 - 50) / 200 =
            // 0.5, so the acceptance chance is 0.25.
            float normalized = (distance - deadZone) / (maxRadius - deadZone);
            float chance = (float) Math.pow(normalized, BASE_EXPONENT);

            if (RANDOM.nextFloat() > chance) {
                continue;
            }

            if (overlapsExistingSplat(x, y, size)) {
                continue;
            }

            foundPosition = true;
            break;
        }

        if (!foundPosition) return;
        // Capacity is taken before the list-size check, so the full-list branch below must hand
        // the slot back.
        if (!GlobalParticleCapacity.tryAcquire()) {
            return;
        }

        BugSplat splat = new BugSplat();
        splat.size = size;
        splat.rotation = RANDOM.nextFloat() * 20f - 10f;
        splat.flipX = RANDOM.nextBoolean();
        splat.flipY = RANDOM.nextBoolean();
        splat.x = x;
        splat.y = y;
        splat.texture = bugType.texture();
        splat.textureSize = bugType.textureSize();
        // Spawn time is the real clock; during a pause spawning is skipped, so new splats only
        // appear while time runs.
        splat.spawnTime = Util.getMillis();

        if (SPLATS.size() >= MAX_SPLATS) {
            GlobalParticleCapacity.release(1);
            return;
        }

        SPLATS.add(splat);
        lastBugTexture = splat.texture;
    }

    /**
     * Builds a list in which each type appears weight times: 8 small at 4, 8 medium at 3 and 8
     * large at 2 give 72 entries, so each small texture has a 4 in 72 chance.
     */
    private BugType pickBugType() {
        if (BUG_TYPES.length == 0) {
            return null;
        }

        List<@NonNull BugType> weightedTypes = new ArrayList<>();
        for (BugType bugType : BUG_TYPES) {
            int weight = getBugWeightFromFilename(bugType.texture());
            for (int i = 0; i < weight; i++) {
                weightedTypes.add(bugType);
            }
        }

        BugType candidate = TextureSelection.popRandomAvoidingRepeat(weightedTypes, RANDOM, lastBugTexture, BugType::texture);
        // If the selection helper returns null, a uniform pick over all types is used.
        return candidate != null ? candidate : BUG_TYPES[RANDOM.nextInt(BUG_TYPES.length)];
    }

    /**
     * Weight comes from the size marker in the texture path; a path with no marker gets weight 1.
     */
    private int getBugWeightFromFilename(Identifier texture) {
        String path = texture.getPath();

        if (path.contains("-small-")) return 4;
        if (path.contains("-medium-")) return 3;
        if (path.contains("-large-")) return 2;
        return 1;
    }

    /**
     * Treats splats as circles: two 40 pixel splats need their centers at least 20 + 20 + 25 = 65
     * pixels apart.
     */
    private boolean overlapsExistingSplat(float x, float y, float size) {
        float radius = size / 2f;
        float centerX = x + radius;
        float centerY = y + radius;

        for (BugSplat existing : SPLATS) {
            float existingRadius = existing.size / 2f;
            float dx = centerX - (existing.x + existingRadius);
            float dy = centerY - (existing.y + existingRadius);
            float minimumDistance = radius + existingRadius + SPLAT_OVERLAP_PADDING;
            if (dx * dx + dy * dy < minimumDistance * minimumDistance) {
                return true;
            }
        }

        return false;
    }

    /**
     * Scans down from the player's own block; a solid block there returns 0, and nothing within
     * `maxDistance` returns `Integer.MAX_VALUE`, which fails any threshold.
     */
    private int getDistanceToGround(Minecraft client, int maxDistance) {
        ClientLevel level = client.level;
        LocalPlayer player = client.player;
        if (level == null || player == null) return Integer.MAX_VALUE;

        BlockPos playerPos = player.blockPosition();

        for (int dy = 0; dy <= maxDistance; dy++) {
            BlockPos checkPos = new BlockPos(playerPos.getX(), playerPos.getY() - dy, playerPos.getZ());
            if (!level.getBlockState(checkPos).isAir()) {
                return dy;
            }
        }

        return Integer.MAX_VALUE;
    }

    /**
     * Bug splats need some non-air block within the regular ground proximity below the player.
     */
    private boolean isWithinGroundProximity(Minecraft client, int threshold) {
        return getDistanceToGround(client, threshold) <= threshold;
    }

    /**
     * Same test as above, fed the double-rate proximity from config to decide whether the
     * close-ground multiplier applies.
     */
    private boolean isWithinCloseGroundProximity(Minecraft client, int threshold) {
        return getDistanceToGround(client, threshold) <= threshold;
    }

    private boolean isInOverworld(Minecraft client) {
        return client.level != null && client.level.dimension().equals(Level.OVERWORLD);
    }

    /**
     * Checks the player's block and the three above it, so rain still counts when the feet are
     * sheltered but the head is not.
     */
    private boolean isInRain(Minecraft client) {
        ClientLevel level = client.level;
        LocalPlayer player = client.player;
        if (level == null || player == null) return false;

        BlockPos basePos = player.blockPosition();
        if (level.isRainingAt(basePos)) return true;

        for (int dy = 1; dy <= 3; dy++) {
            if (level.isRainingAt(basePos.above(dy))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Requires rain anywhere in the level, a position at or above the motion-blocking heightmap,
     * and snow precipitation at the player's block or up to three above.
     */
    private boolean isInSnow(Minecraft client) {
        ClientLevel level = client.level;
        LocalPlayer player = client.player;
        if (level == null || player == null) return false;
        if (level.getRainLevel(1.0f) <= 0.0f) return false;

        BlockPos basePos = player.blockPosition();
        int openSkyY = level.getHeight(Heightmap.Types.MOTION_BLOCKING, basePos.getX(), basePos.getZ());
        if (basePos.getY() < openSkyY) return false;

        if (isSnowingAt(level, basePos)) {
            return true;
        }

        for (int dy = 1; dy <= 3; dy++) {
            if (isSnowingAt(level, basePos.above(dy))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Asks the biome at the position for its precipitation type with the level's sea level, which
     * decides snow against rain at that height.
     */
    private boolean isSnowingAt(ClientLevel level, @NonNull BlockPos pos) {
        return level.getBiome(pos).value().getPrecipitationAt(pos, level.getSeaLevel()) == Biome.Precipitation.SNOW;
    }

    private boolean isInAllowedBiome(Minecraft client) {
        ClientLevel level = client.level;
        LocalPlayer player = client.player;
        if (level == null || player == null) return false;

        Holder<Biome> biome = level.getBiome(player.blockPosition());

        for (@NonNull ResourceKey<Biome> allowedBiome : ALLOWED_BIOMES) {
            if (biome.is(allowedBiome)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Uses the no-leaves heightmap at eye height, so standing under tree canopy still counts as
     * open sky.
     */
    private boolean isExposedToSkyIgnoringLeaves(Minecraft client) {
        ClientLevel level = client.level;
        LocalPlayer player = client.player;
        if (level == null || player == null) return false;

        BlockPos headPos = BlockPos.containing(player.getX(), player.getEyeY(), player.getZ());
        int openSkyY = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, headPos.getX(), headPos.getZ());
        return headPos.getY() >= openSkyY;
    }

    private boolean isInBiomeSet(Minecraft client, Set<@NonNull ResourceKey<Biome>> biomeKeys) {
        ClientLevel level = client.level;
        LocalPlayer player = client.player;
        if (level == null || player == null) return false;

        Holder<Biome> biome = level.getBiome(player.blockPosition());

        for (@NonNull ResourceKey<Biome> biomeKey : biomeKeys) {
            if (biome.is(biomeKey)) {
                return true;
            }
        }

        return false;
    }

    /**
     * On foot only horizontal direction matters and a drop faster than 1 block per tick always
     * passes; while gliding the full 3D vectors are compared; either way a dot above 0.5 means
     * within 60 degrees.
     */
    private boolean isLookingInMovementDirection(Minecraft client) {
        LocalPlayer player = client.player;
        if (player == null) return false;

        Vec3 lookAngle = player.getLookAngle();
        Vec3 movement = getBugSplatterMovement(player);

        // With almost no movement the check passes, leaving the speed gate in `renderHud` to
        // decide.
        if (movement.lengthSqr() < 0.001) return true;

        if (!player.isFallFlying()) {
            if (movement.y < -1.0) {
                return true;
            }

            Vec3 horizontalLook = new Vec3(lookAngle.x, 0, lookAngle.z);
            Vec3 horizontalMovement = new Vec3(movement.x, 0, movement.z);

            if (horizontalMovement.lengthSqr() < 0.001) return true;

            double dotProduct = horizontalLook.normalize().dot(horizontalMovement.normalize());
            return dotProduct > 0.5;
        }

        double dotProduct = lookAngle.normalize().dot(movement.normalize());
        return dotProduct > 0.5;
    }

    /**
     * Rain passes when moving slowly, when looking steeply up while rising, or when look and
     * movement lie within about 69 degrees of each other.
     */
    private boolean isLookingInRainMovementDirection(Minecraft client) {
        LocalPlayer player = client.player;
        if (player == null) return false;

        Vec3 lookAngle = player.getLookAngle();
        Vec3 movement = getBugSplatterMovement(player);
        if (movement.lengthSqr() < MIN_RAIN_DIRECTION_CHECK_SPEED * MIN_RAIN_DIRECTION_CHECK_SPEED) {
            return true;
        }

        if (lookAngle.y > RAIN_UPWARD_LOOK_Y_THRESHOLD && movement.y > MIN_RAIN_DIRECTION_CHECK_SPEED) {
            return true;
        }

        double dotProduct = lookAngle.normalize().dot(movement.normalize());
        return dotProduct > RAIN_DIRECTION_DOT_THRESHOLD;
    }

    /**
     * Uses the controlled vehicle's motion when it is moving, so a player riding a boat or mount
     * gets the vehicle's speed; otherwise the player's own motion.
     */
    private Vec3 getBugSplatterMovement(Player player) {
        Entity vehicle = player.getControlledVehicle();
        if (vehicle != null && vehicle != player) {
            Vec3 vehicleMovement = vehicle.getDeltaMovement();
            if (vehicleMovement.lengthSqr() > 1.0e-6) {
                return vehicleMovement;
            }
        }

        return player.getDeltaMovement();
    }
}
