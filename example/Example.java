// The host's part, played on the stand-in: reads fabric.mod.json, starts the entrypoints it names, flies a
// player fast and low over plains, hits a slime, sets off an explosion ahead, and prints what the HUD drew.
// Scenes: "ocean", "roof" or "slow" change one condition, so no bug splats appear.
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.protocol.game.ClientboundExplodePacket;
import net.minecraft.util.Util;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class Example {
    public static void main(String[] args) throws Exception {
        String scene = args.length > 0 ? args[0] : "";
        // Set before any entrypoint is created, so each run starts from an empty configuration
        // directory.
        FabricLoader.getInstance().configDir = Files.createTempDirectory("collision-effects-config");
        JsonObject mod = JsonParser.parseReader(new InputStreamReader(Example.class.getResourceAsStream("/fabric.mod.json"))).getAsJsonObject();
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        ((ClientModInitializer) create(entrypoints.getAsJsonArray("client").get(0).getAsString())).onInitializeClient();
        // Only the first class listed under each entrypoint key is created, and the Mod Menu one
        // is only asked for its config screen factory.
        ModMenuApi modMenu = (ModMenuApi) create(entrypoints.getAsJsonArray("modmenu").get(0).getAsString());
        // The factory gets null as the parent screen; printing the simple class name shows which
        // screen it builds without opening it.
        System.out.println("Mod Menu config screen: " + modMenu.getModConfigScreenFactory().create(null).getClass().getSimpleName());

        Minecraft client = Minecraft.getInstance();
        // Only the "ocean" scene swaps the biome key from plains to ocean; the Biome values are
        // the same in every scene.
        ClientLevel level = new ClientLevel(Level.OVERWORLD, new Holder<>(scene.equals("ocean") ? Biomes.OCEAN : Biomes.PLAINS, new Biome(0.8f, true)));
        // Centred on block column 0, 0 at height 65.
        LocalPlayer player = new LocalPlayer(0.5, 65, 0.5);
        // Moves along z only: 1.2 blocks a tick by default, 0.5 in the "slow" scene.
        player.deltaMovement = new Vec3(0, 0, scene.equals("slow") ? 0.5 : 1.2);
        // The "roof" scene puts stone three blocks above the player's feet, straight over the same
        // column.
        if (scene.equals("roof")) level.blocks.put(new BlockPos(0, 68, 0), "stone");
        client.level = level;
        client.player = player;
        client.singleplayerServer = new IntegratedServer();

        // Two blocks ahead of the player along z, at the same height, so the player flies into it.
        LivingEntity slime = new LivingEntity(EntityType.SLIME, 0.5, 65, 2.5);
        level.entities.add(slime);
        long now = 1_000L;
        // Sixty frames 50 ms apart, so the clock runs from 1000 ms on frame 1 to 1000 + 59 × 50 =
        // 3950 ms on frame 60.
        for (int frame = 1; frame <= 60; frame++, now += 50L) {
            // The clock is set before anything else in the frame, so the hit, the explosion and
            // the drawing all see the same time.
            Util.setMillis(now);
            if (frame == 30) {
                // On frame 30 (t = 2450 ms), the hit goes through the event invoker, which calls
                // every registered attack callback.
                AttackEntityCallback.EVENT.invoker().interact(player, level, InteractionHand.MAIN_HAND, slime, new EntityHitResult(slime));
                System.out.println("-- the player hits a slime");
            }
            if (frame == 45) {
                // At z = 10.5, ten blocks ahead of the player at z = 0.5 and one block above its
                // feet.
                ClientboundExplodePacket packet = new ClientboundExplodePacket(new Vec3(0.5, 66, 10.5));
                new ClientPacketListener().handleExplosion(packet);
                // Where the mixin weaver would call the handler: at the end of handleExplosion.
                var handler = Class.forName("salty5844.collisioneffects.client.mixin.ClientPacketListenerMixin")
                        .getDeclaredMethod("collisionEffects$recordExplosion", ClientboundExplodePacket.class, CallbackInfo.class);
                handler.setAccessible(true);
                // The handler is called on a new instance made with its no-argument constructor,
                // with null for the CallbackInfo, right after handleExplosion has run.
                handler.invoke(handler.getDeclaringClass().getConstructor().newInstance(), packet, null);
                System.out.println("-- an explosion 10 blocks ahead");
            }
            // A new graphics object each frame, so drawn holds only this frame's draws.
            GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
            // Every registered HUD element draws, in registration order; the second argument is
            // null.
            for (HudElementRegistry.Entry entry : HudElementRegistry.ELEMENTS) entry.element().render(graphics, null);
            // Frames 31 and 46 are the first frames after the hit and the explosion; 30 and 45 are
            // already covered as multiples of 5.
            if (frame % 5 == 0 || frame == 31 || frame == 46) report(now, graphics.drawn);
        }
    }

    /**
     * The class needs a public no-argument constructor; otherwise getConstructor throws.
     */
    private static Object create(String className) throws Exception {
        return Class.forName(className).getConstructor().newInstance();
    }

    /** One line a frame: the count and mean alpha by texture folder, and one sample place. */
    private static void report(long now, List<GuiGraphicsExtractor.Drawn> drawn) {
        // A TreeMap prints the kinds in name order, so the output is the same from run to run.
        Map<String, String> byKind = new TreeMap<>();
        // The kind is the folder in the texture path, so "textures/slime/1.png" counts under
        // "slime"; a draw with no texture counts as "fill".
        for (String kind : drawn.stream().map(d -> d.texture() == null ? "fill" : d.texture().getPath().split("/")[1]).distinct().toList()) {
            List<GuiGraphicsExtractor.Drawn> of = drawn.stream().filter(d -> kind.equals(d.texture() == null ? "fill" : d.texture().getPath().split("/")[1])).toList();
            // Never empty, since every kind was taken from at least one draw.
            GuiGraphicsExtractor.Drawn first = of.get(0);
            byKind.put(kind, String.format("%d (mean alpha %.2f%s, e.g. %s at %.0f,%.0f)", of.size(), of.stream().mapToDouble(GuiGraphicsExtractor.Drawn::alpha).average().orElse(0),
                    of.stream().anyMatch(GuiGraphicsExtractor.Drawn::missing) ? ", TEXTURE MISSING" : "",
                    first.texture() == null ? "fill" : first.texture().getPath(), first.x(), first.y()));
        }
        // An empty frame prints "nothing drawn" instead of an empty map.
        System.out.println("t=" + now + " ms: " + (byKind.isEmpty() ? "nothing drawn" : byKind));
    }
}
