package com.alvizo.heracles.mixin;

import com.alvizo.heracles.Heracles;
import com.alvizo.heracles.core.IExtrapolatedEntity;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.protocol.game.ClientboundMoveEntityPacket;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hooks into the client packet listener to detect when entities receive position
 * syncs from the server, and resets their extrapolation state.
 *
 * Priority 1050, the same as EntityExtrapolationMixin.
 *
 * Two callbacks are needed:
 *
 *  1. handleMoveEntity → relative position updates.
 *
 *  2. handleTeleportEntity → absolute position updates.
 *
 * In both cases the extrapolation state is reset so that it only resumes
 * once the entity has gone without updates for a while.
 */
@Mixin(targets = "net.minecraft.client.multiplayer.ClientGamePacketListenerImpl", priority = 1050)
public abstract class ClientPacketListenerExtrapolationMixin {

    /**
     * May be null before the client joins a level; both hooks return early in that case.
     */
    @Shadow private ClientLevel level;

    // =========================================================================
    // HOOK 1: Relative position moves
    // =========================================================================
    @Inject(method = "handleMoveEntity", at = @At("RETURN"))
    private void heracles$onHandleMoveEntity(ClientboundMoveEntityPacket packet, CallbackInfo ci) {
        if (!Heracles.ENABLED) return;
        if (this.level == null) return;

        // Resolved after vanilla handling (RETURN), so the entity has already taken the server
        // position when the timer is reset.
        Entity entity = packet.getEntity(this.level);
        if (entity instanceof IExtrapolatedEntity extrapolated) {
            // Resets both the staleness count and the seeded velocity, so the next extrapolation
            // run reseeds from fresh delta movement.
            extrapolated.heracles$resetNetworkTimer();
        }
    }

    // =========================================================================
    // HOOK 2: Absolute position teleports
    // =========================================================================
    @Inject(method = "handleTeleportEntity", at = @At("RETURN"))
    private void heracles$onHandleTeleportEntity(ClientboundTeleportEntityPacket packet, CallbackInfo ci) {
        if (!Heracles.ENABLED) return;
        if (this.level == null) return;

        // Teleport packets carry an id rather than a relative delta, so the entity is looked up by
        // id; an unknown id gives null and is skipped.
        Entity entity = this.level.getEntity(packet.getId());
        if (entity instanceof IExtrapolatedEntity extrapolated) {
            extrapolated.heracles$resetNetworkTimer();
        }
    }
}
