/*
 * Hooks the client's explosion packet handler so that each reported explosion's centre and the
 * current client time are queued in ExplosionFlashEvents. A later drainRecent call keeps only the
 * events within its window.
 */
package salty5844.collisioneffects.client.mixin;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ClientboundExplodePacket;
import net.minecraft.util.Util;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import salty5844.collisioneffects.client.effect.explosion.ExplosionFlashEvents;

/**
 * Records each explosion the server reports, for the flash on the next HUD frame.
 */
@Mixin(ClientPacketListener.class)
public class ClientPacketListenerMixin {
    /**
     * TAIL records the explosion once the packet has been fully handled.
     */
    @Inject(method = "handleExplosion", at = @At("TAIL"))
    private void collisionEffects$recordExplosion(ClientboundExplodePacket packet, CallbackInfo ci) {
        Vec3 center = packet.center();
        ExplosionFlashEvents.record(center.x, center.y, center.z, Util.getMillis());
    }
}
