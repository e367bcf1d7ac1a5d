/*
 * Connects the mod to the Fabric client by initialising the shared ClientLogic instance with the
 * config directory, forwarding the local player's attacks to it, and registering its HUD drawing
 * as the first HUD element.
 */
package salty5844.collisioneffects.client.core;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionResult;

public class Client implements ClientModInitializer {

    @Override
    public void onInitializeClient() {

        ClientLogic logic = ClientLogic.getInstance();

        logic.init(FabricLoader.getInstance().getConfigDir());

        // ATTACK EVENT (local player only)
        AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {

            // The callback fires for any player's attack, so only hits made by the local player
            // reach the logic.
            if (player == Minecraft.getInstance().player) {
                logic.onEntityAttacked(entity);
            }

            // PASS leaves the attack to continue as normal.
            return InteractionResult.PASS;
        });

        // HUD RENDER LAYER
        HudElementRegistry.addFirst(
                Identifier.fromNamespaceAndPath("collision-effects", "bug_splat"),
                (graphics, tickCounter) -> logic.renderHud(graphics)
        );
    }
}
