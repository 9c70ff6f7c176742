package com.alvizo.heracles.mixin;

import com.alvizo.heracles.Heracles;
import com.alvizo.heracles.core.IStasisBlockEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Intercepts server-side block entity ticks to inject the generic stasis gate.
 *
 * Instead of annotating getTicker() in every individual block, we hook into
 * LevelChunk$BoundTickingBlockEntity.tick(), which wraps every registered ticker.
 *
 * Flow:
 * 1. HEAD: if the blockEntity has been idle for more than THRESHOLD ticks → CANCEL
 * 2. Otherwise the idle counter is incremented and the original tick runs.
 *    Any setChanged() call resets the counter.
 *
 * This makes every block entity enter stasis after ~5 seconds without changes; a lit furnace
 * counts as changing (see FurnaceBlockEntityMixin).
 */
@Mixin(targets = "net.minecraft.world.level.chunk.LevelChunk$BoundTickingBlockEntity")
public abstract class BoundTickingBlockEntityMixin {

    // Grace period: 100 ticks (5 seconds) before freezing
    private static final int IDLE_THRESHOLD = 100;

    @Shadow @Final private BlockEntity blockEntity;

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void heracles$enforceStasis(CallbackInfo ci) {
        // When disabled, ticks are neither counted nor cancelled, so counters hold their last
        // value until re-enabled.
        if (!Heracles.ENABLED) return;
        if (this.blockEntity == null) return;
        // Only server levels are gated; client tickers always run and never touch the counter.
        if (!(this.blockEntity.getLevel() instanceof ServerLevel)) return;

        if (this.blockEntity instanceof IStasisBlockEntity stasis) {
            // With a threshold of 100, ticks run while the count is 0..100, so the 102nd tick
            // since the last setChanged() is the first one cancelled.
            int idleTicks = stasis.heracles$getIdleTicks();

            // Already in stasis → freeze
            if (idleTicks > IDLE_THRESHOLD) {
                // A cancelled tick does not increment, so only a setChanged() call (for example
                // from another block or a player) can wake the entity again.
                ci.cancel();
            } else {
                // Not in stasis yet → increment counter
                stasis.heracles$incrementIdleTicks();
            }
        }
    }
}
