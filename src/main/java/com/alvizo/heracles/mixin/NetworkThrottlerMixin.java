/*
 * Thins out entity change updates by distance to the nearest player. Within 16 blocks every
 * sendChanges call runs, within 32 blocks only even ticks do, and beyond that only ticks divisible
 * by five. With no player at all, none run.
 */
package com.alvizo.heracles.mixin;

import net.minecraft.server.level.ServerEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ServerEntity.class, priority = 1100)
public abstract class NetworkThrottlerMixin {

    @Shadow @Final private Entity entity;

    /**
     * These are squared distances, so 256 is 16 blocks and 1024 is 32 blocks, and no square root
     * is needed.
     */
    private static final double DIST_SQ_NEAR   = 256.0;
    private static final double DIST_SQ_MEDIUM = 1024.0;

    @Inject(method = "sendChanges", at = @At("HEAD"), cancellable = true)
    private void heracles$throttleByDistance(CallbackInfo ci) {
        if (!(this.entity.level() instanceof ServerLevel level)) return;

        // -1.0 as maxDist — no distance limit on the player search; no filter, so spectators count.
        Player nearest = level.getNearestPlayer(
                this.entity.getX(), this.entity.getY(), this.entity.getZ(),
                -1.0, null
        );
        // No player in the level means every call is cancelled.
        if (nearest == null) { ci.cancel(); return; }

        double distSq = nearest.distanceToSqr(
                this.entity.getX(), this.entity.getY(), this.entity.getZ()
        );

        if (distSq < DIST_SQ_NEAR) return; // nearby — full speed

        int tick = this.entity.tickCount;
        if (distSq < DIST_SQ_MEDIUM) {
            if ((tick & 1) != 0) ci.cancel(); // medium — 10 Hz
        } else {
            // For example, tickCount 10 sends while 7 is cancelled, since 7 % 5 is 2.
            if (tick % 5 != 0) ci.cancel();   // far — 4 Hz
        }
    }
}
