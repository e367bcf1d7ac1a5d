package salty5844.collisioneffects.client.core;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Util;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The host's part for the tests: the client entrypoint runs once, as Fabric Loader would, and each
 * scene starts from a fresh config, a player-less frame that wipes all effect state, and a player
 * standing still at ground level in singleplayer plains at 480x270.
 */
public final class Scene {
    public static final Minecraft MC = Minecraft.getInstance();
    public static final Path ENTRYPOINT_CONFIG_DIR = tempDir();
    public final ClientLevel level = new ClientLevel(Level.OVERWORLD, biome(Biomes.PLAINS, 0.8f, true));
    public final LocalPlayer player = new LocalPlayer(0.5, 64, 0.5);
    public GuiGraphicsExtractor graphics;
    /** The stand-in clock, never turned back between scenes. */
    public static long now = 100_000L;

    static {
        FabricLoader.getInstance().configDir = ENTRYPOINT_CONFIG_DIR;
        new Client().onInitializeClient();
    }

    public Scene() {
        ClientLogic.getInstance().init(tempDir());
        MC.player = null;
        MC.screen = null;
        MC.paused = false;
        MC.getWindow().pressedKeys.clear();
        MC.getWindow().guiScaledWidth = 480;
        MC.getWindow().guiScaledHeight = 270;
        frame();
        MC.level = level;
        MC.player = player;
        MC.singleplayerServer = new IntegratedServer();
        MC.options.setCameraType(CameraType.FIRST_PERSON);
    }

    public static Holder<Biome> biome(ResourceKey<Biome> key, float temperature, boolean precipitation) {
        return new Holder<>(key, new Biome(temperature, precipitation));
    }

    /** Moves along the look (yaw 0 looks along +z) at this many blocks a tick. */
    public Scene moving(double blocksPerTick) {
        player.deltaMovement = new Vec3(0, 0, blocksPerTick);
        return this;
    }

    /** Advances the clock 50 ms and draws one HUD frame. */
    public Scene frame() {
        now += 50L;
        Util.setMillis(now);
        graphics = new GuiGraphicsExtractor();
        HudElementRegistry.ELEMENTS.get(0).element().render(graphics, null);
        return this;
    }

    public Scene frames(int count) {
        for (int i = 0; i < count; i++) frame();
        return this;
    }

    /** Textured particles drawn in the last frame from textures/<folder>/. */
    public long count(String folder) {
        return graphics.drawn.stream().filter(d -> d.texture() != null && d.texture().getPath().startsWith("textures/" + folder + "/")).count();
    }

    /** The summed alpha of the fills of this colour in the last frame. */
    public float fills(int rgb) {
        return (float) graphics.drawn.stream().filter(d -> d.texture() == null && (d.argb() & 0xFFFFFF) == rgb)
                .mapToDouble(GuiGraphicsExtractor.Drawn::alpha).sum();
    }

    public void attack(Player attacker, Entity target) {
        AttackEntityCallback.EVENT.invoker().interact(attacker, level, InteractionHand.MAIN_HAND, target, new EntityHitResult(target));
    }

    public static Path tempDir() {
        try {
            return Files.createTempDirectory("collision-effects");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
