package com.alvizo.heracles.mixin;

import com.alvizo.heracles.core.IStasisBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Base mixin that adds the stasis counter and interface to ALL block entities.
 *
 * Every BlockEntity can track how many consecutive idle ticks it has been.
 * When setChanged() is called, the counter resets to 0 (wake-up on mutation).
 */
@Mixin(BlockEntity.class)
public abstract class BlockEntityStasisMixin implements IStasisBlockEntity {

    /**
     * Counts ticks since the last setChanged(); it starts at 0, so a new block entity always gets
     * the full grace period before the tick gate can freeze it.
     */
    @Unique
    private int heracles$idleTicks = 0;

    @Override
    public int heracles$getIdleTicks() {
        return heracles$idleTicks;
    }

    @Override
    public void heracles$incrementIdleTicks() {
        // The gate only increments while the count is at or below the threshold, so the counter
        // stops there and cannot overflow.
        this.heracles$idleTicks++;
    }

    @Override
    public void heracles$wakeUp() {
        this.heracles$idleTicks = 0;
    }

    /**
     * Wake up on data mutations, so block entities whose data changes
     * stay awake.
     */
    @Inject(method = "setChanged", at = @At("HEAD"))
    private void heracles$onSetChanged(CallbackInfo ci) {
        // Runs at HEAD, so the counter is cleared even if the rest of setChanged() is cancelled or
        // throws.
        heracles$wakeUp();
    }
}
