/*
 * Hooks each level tick at both ends. At the start, when Heracles is enabled, it refreshes
 * BrainController's player cache. At the end it counts every loaded entity and reports movement
 * figures to HeraclesTelemetry, whether or not Heracles is enabled.
 */
package com.alvizo.heracles.mixin;

import com.alvizo.heracles.Heracles;
import com.alvizo.heracles.core.HeraclesTelemetry;
import com.alvizo.heracles.core.ITrackableEntity;
import com.alvizo.heracles.logic.BrainController;

import java.util.function.BooleanSupplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerLevel.class)
public abstract class ServerLevelMixin {

    @Inject(method = "tick", at = @At("HEAD"))
    private void onTickStart(BooleanSupplier hasTimeLeft, CallbackInfo ci) {
        if (Heracles.ENABLED) {
            BrainController.updatePlayerCache((ServerLevel) (Object) this);
        }
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void onTickEnd(BooleanSupplier hasTimeLeft, CallbackInfo ci) {
        ServerLevel level = (ServerLevel) (Object) this;
        // total counts all entities, while moved and still count only those implementing
        // ITrackableEntity. With 10 entities, 6 of them trackable and 4 moved, the result is 10, 4
        // and 2.
        int total = 0;
        int moved = 0;
        int still = 0;

        // Iteration over all loaded entities of this level
        for (Entity entity : level.getAllEntities()) {
            total++;
            if (entity instanceof ITrackableEntity trackable) {
                if (trackable.heracles$hasMovedThisTick()) {
                    moved++;
                    HeraclesTelemetry.recordPacketSent();
                    // Reset for next tick
                    trackable.heracles$setMovedThisTick(false);
                } else {
                    // The flag is only cleared when set, so a still entity needs no write.
                    still++;
                    HeraclesTelemetry.recordPacketSaved();
                }
            }
        }

        HeraclesTelemetry.recordDebug(total, moved, still);
    }
}
