package com.alvizo.heracles.mixin;

import com.alvizo.heracles.Heracles;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Fast Falling Block Optimization.
 * Optimizes the freefall physics of FallingBlockEntity (Sand, Gravel, etc.).
 *
 * On every SKIP_INTERVAL-th tick:
 * - Checks for pure vertical freefall.
 * - Probes downward for obstacles. If anything non-air is within the probe
 *   window, execute the original tick.
 * - If the path is clear, apply the freefall kinematics
 *   (0.04 gravity, 0.98 drag) directly and cancel the tick.
 * All other ticks run vanilla untouched.
 */
@Mixin(FallingBlockEntity.class)
public abstract class FallingBlockOptimizerMixin extends Entity {

    private static final double GRAVITY = 0.04D;
    private static final double FRICTION = 0.98D;

    /**
     * The minimum number of blocks below that must be air before the fast path applies.
     */
    private static final int CLEAR_PROBE_BLOCKS = 4;

    // Only every SKIP_INTERVAL-th tick is handled by the fast path.
    private static final int SKIP_INTERVAL = 2;

    @Shadow public int time;
    @Shadow public boolean hurtEntities;
    @Unique private int heracles$skipCounter = 0;

    // Entity's methods are inherited rather than shadowed: a @Shadow must be declared in the
    // target class itself.
    protected FallingBlockOptimizerMixin(EntityType<?> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Intercept the HEAD of tick() and skip the original method when the block
     * is in pure vertical freefall with no obstacles below.
     *
     * Safety invariants:
     * - hurtEntities == false: blocks that damage entities are left to vanilla.
     * - onGround() is false: block is not resting.
     * - dx² + dz² < eps: zero horizontal motion.
     * - dy < -0.01: strict downward motion.
     * - All probed blocks below are air: no collision target in the fall path.
     *
     * If any check fails, the original tick runs. The probe is bounded, so no
     * infinite search.
     */
    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void heracles$skipFreefallTick(CallbackInfo ci) {
        if (!Heracles.ENABLED) return;
        // Blocks that hurt entities always take the vanilla path
        if (this.hurtEntities) return;

        // Skip counter: only process freefall physics every SKIP_INTERVAL ticks.
        // Skipped ticks let the vanilla tick run untouched.
        this.heracles$skipCounter++;
        // With an interval of 2, every second tick (counter reaching 2) takes the fast path and
        // the ones between run vanilla.
        if (this.heracles$skipCounter < SKIP_INTERVAL) return;
        this.heracles$skipCounter = 0;

        //  Hard requirements — bail out on anything that suggests contact
        if (this.onGround()) return;

        Vec3 vel = this.getDeltaMovement();

        // Must be purely vertical — no horizontal momentum
        double horizontalSq = vel.x * vel.x + vel.z * vel.z;
        // Threshold 1e-6 on squared speed, i.e. under 0.001 blocks per tick horizontally.
        if (horizontalSq >= 1.0E-6D) return;

        // Must be falling (negative y velocity)
        if (vel.y >= -0.01D) return;

        Level world = this.level();

        // Probe downward. If any block below is not air,
        // bail and let vanilla collision handle it.
        int probeCount = Math.max(CLEAR_PROBE_BLOCKS,
                (int) Math.ceil(Math.abs(vel.y) * SKIP_INTERVAL) + 1);

        double checkX = this.getX();
        double checkY = this.getY();
        double checkZ = this.getZ();

        for (int i = 1; i <= probeCount; i++) {
            // Checks whole blocks below the feet only; the block the entity is currently in is not
            // tested.
            double probeY = checkY - i;
            BlockPos probe = new BlockPos(
                    (int) Math.floor(checkX), (int) Math.floor(probeY),
                    (int) Math.floor(checkZ));
            if (!world.getBlockState(probe).isAir()) return; // Obstacle, bail
        }

        // Clear path — apply one step of freefall kinematics:
        //   vy = (vy - 0.04) * 0.98
        //   position += velocity
        double newVelY = (vel.y - GRAVITY) * FRICTION;
        Vec3 newVel = new Vec3(
                vel.x, newVelY, vel.z);

        // Position is moved directly without collision checks; only the air probe guards the path.
        this.setPos(
                checkX + newVel.x,
                checkY + newVel.y,
                checkZ + newVel.z
        );
        this.setDeltaMovement(newVel);
        // time is still advanced so age-based logic in the vanilla tick stays in step.
        this.time++;

        // Cancelling skips the rest of vanilla tick, including its own movement and landing logic
        // for this tick.
        ci.cancel();
    }
}
