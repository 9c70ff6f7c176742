package com.alvizo.heracles.mixin;

import com.alvizo.heracles.Heracles;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Throttles the hopper minecart's item scan while it sits still: one enabled tick in every
 * SCAN_INTERVAL, full rate whenever it moves.
 */
@Mixin(targets = "net.minecraft.world.entity.vehicle.MinecartHopper")
public abstract class MinecartHopperOptimizerMixin extends Entity {

    // getDeltaMovement() is inherited from Entity; a @Shadow must be declared in the target class.
    protected MinecartHopperOptimizerMixin(EntityType<?> entityType, Level level) {
        super(entityType, level);
    }

    @Unique
    private int heracles$scanCountdown = 0;

    private static final int SCAN_INTERVAL = 20;
    /**
     * Squared horizontal speed, so the cutoff is 0.01 blocks per tick; vertical motion is ignored.
     */
    private static final double MOVE_THRESHOLD_SQ = 1.0E-4;

    @Inject(method = "isEnabled", at = @At("RETURN"), cancellable = true)
    private void heracles$throttleStationaryHopper(CallbackInfoReturnable<Boolean> cir) {
        if (!Heracles.ENABLED) return;
        // A scan the vanilla logic already disabled is left alone and does not advance the
        // countdown.
        if (!cir.getReturnValue()) return;

        Vec3 vel = this.getDeltaMovement();
        double horizSq = vel.x * vel.x + vel.z * vel.z;

        // Minecart en mouvement → scan actif, reset le compteur
        if (horizSq >= MOVE_THRESHOLD_SQ) {
            heracles$scanCountdown = 0;
            return;
        }

        // Minecart statique → applique le throttle
        if (heracles$scanCountdown > 0) {
            heracles$scanCountdown--;
            cir.setReturnValue(false); // Bloque le scan
        } else {
            // This tick scans, then 19 blocked ticks follow, giving one scan per 20 ticks.
            heracles$scanCountdown = SCAN_INTERVAL - 1; // Ce tick-ci compte, on reset
        }
    }
}
