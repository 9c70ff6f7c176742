package com.alvizo.heracles.mixin;

import com.alvizo.heracles.Heracles;
import com.alvizo.heracles.core.IExtrapolatedEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Client-Side Position Extrapolation.
 *
 * Runs a simple client-side physics simulation (gravity, friction, fluid flow)
 * for non-player entities while no position packet has arrived from the server.
 *
 * ARCHITECTURE:
 *   Each client tick (HEAD of Entity.tick):
 *     1. If a packet arrived within the last 3 ticks → do nothing and let the
 *        server data drive movement.
 *     2. If no packet for more than 3 ticks → run local physics: gravity +
 *        friction + fluid flow → set entity position.
 *     3. After 10 ticks of extrapolation → stop, to prevent drifting into
 *        walls or deep water. The next server packet resets the state.
 *   At TAIL of Entity.tick the network timer is incremented.
 */

@Mixin(value = Entity.class, priority = 1050)
public abstract class EntityExtrapolationMixin implements IExtrapolatedEntity {

    // =====================================================================
    //  TUNING CONSTANTS
    // =====================================================================

    // Wait 3 ticks (150ms) after a packet arrives before predicting.
    private static final int LERP_GUARD = 3;

    // 10 ticks of extrapolation = 500ms. After this many ticks without a
    // new packet, the prediction error grows too large. Stopping is the
    // safe fallback.
    private static final int MAX_EXTRAP_TICKS = 10;

    // --- Air physics ---
    private static final double GRAVITY_AIR_LIVING = 0.08;   // LivingEntity gravity
    /**
     * Non-living entities here use half the living gravity.
     */
    private static final double GRAVITY_AIR_DEFAULT = 0.04;  // Non-living entities
    private static final double FRICTION_AIR_Y = 0.98;

    // --- Water physics ---
    private static final double GRAVITY_WATER = 0.02;
    /**
     * Y friction is applied after gravity each tick: e.g. vy 0 in water gives (0 - 0.02) * 0.8 =
     * -0.016.
     */
    private static final double FRICTION_WATER_Y = 0.8;
    private static final double FLOW_SCALE_WATER = 0.014;

    // --- Lava physics ---
    private static final double GRAVITY_LAVA = 0.02;
    private static final double FRICTION_LAVA_Y = 0.5;
    private static final double FLOW_SCALE_LAVA = 0.007;

    // --- Other fluids ---
    private static final double GRAVITY_FLUID_UNKNOWN = 0.03;
    private static final double FRICTION_FLUID_UNKNOWN_Y = 0.85;
    private static final double FLOW_SCALE_UNKNOWN = 0.01;

    // --- Ground detection threshold ---
    private static final double GROUND_PROBE = 0.001;

    // =====================================================================
    //  PER-INSTANCE STATE (client-local)
    // =====================================================================

    @Unique private int heracles$ticksSinceNetworkUpdate = 0;
    /**
     * False until the first active tick of a stale run; resetNetworkTimer() clears it so each run
     * reseeds.
     */
    @Unique private boolean heracles$extrapInitialized = false;

    // Extrapolation velocity, seeded from the real delta movement
    // at the start of extrapolation. Only valid for one packet cycle.
    @Unique private double heracles$extrapVelX = 0.0;
    @Unique private double heracles$extrapVelY = 0.0;
    @Unique private double heracles$extrapVelZ = 0.0;

    // =====================================================================
    //  SHADOW REFS — vanilla Entity API
    // =====================================================================

    @Shadow public abstract Vec3 getDeltaMovement();
    @Shadow public abstract double getX();
    @Shadow public abstract double getY();
    @Shadow public abstract double getZ();
    @Shadow public abstract void setPos(double x, double y, double z);
    @Shadow public abstract AABB getBoundingBox();
    @Shadow public abstract boolean isInWater();
    @Shadow public abstract boolean isInLava();

    // =====================================================================
    //  IExtrapolatedEntity — interface implementation
    // =====================================================================

    @Override
    public void heracles$resetNetworkTimer() {
        // Also clears initialization, so a packet mid-run makes the next run start from the
        // entity's new velocity.
        this.heracles$ticksSinceNetworkUpdate = 0;
        this.heracles$extrapInitialized = false;
    }

    @Override
    public int heracles$getTicksSinceUpdate() {
        return this.heracles$ticksSinceNetworkUpdate;
    }

    // =====================================================================
    //  @Inject HEAD — run one extrapolation step before the entity tick.
    // =====================================================================
    @Inject(method = "tick", at = @At("HEAD"))
    private void heracles$onTickHead(CallbackInfo ci) {
        Entity self = (Entity) (Object) this;

        // Client side only.
        if (!self.level().isClientSide()) return;

        // Players are controlled locally — their movement is instant,
        // no extrapolation needed.
        if (self instanceof Player) return;

        // Global kill switch
        if (!Heracles.ENABLED) return;

        // Counted at TAIL, so on the first tick after a reset this reads 0.
        int stale = this.heracles$ticksSinceNetworkUpdate;

        // GUARD: Recently received a packet. Let the renderer lerp.
        if (stale <= LERP_GUARD) return;

        // TIMEOUT: Too many ticks without a packet. Stop extrapolating.
        //          Server packets will resume movement when they arrive.
        if (stale > LERP_GUARD + MAX_EXTRAP_TICKS) return;

        // --- EXTRAPOLATION ACTIVE ---

        // Seed the extrapolation from the entity's current velocity.
        if (!this.heracles$extrapInitialized) {
            Vec3 v = self.getDeltaMovement();
            // Returns without marking initialized, so every later tick of the run retries the seed
            // and stays idle while velocity stays near zero.
            if (v.lengthSqr() < 1.0E-6) return; // zero motion, nothing to sim
            this.heracles$extrapVelX = v.x;
            this.heracles$extrapVelY = v.y;
            this.heracles$extrapVelZ = v.z;
            this.heracles$extrapInitialized = true;
        }

        // --- PHYSICS SIMULATION ---
        // We modify the position directly (not deltaMovement).

        boolean inWater = self.isInWater();
        boolean inLava = self.isInLava();
        // The fluid sampled is at the entity's foot position, which can differ from the
        // isInWater/isInLava result taken from the bounding box.
        BlockPos fluidPos = BlockPos.containing(self.getX(), self.getY(), self.getZ());
        FluidState fluidState = self.level().getFluidState(fluidPos);
        // Also cover fluids other than water and lava
        boolean inFluid = inWater || inLava || !fluidState.isEmpty();

        // Resolve gravity, friction, and flow-scale per fluid type
        double gravity;
        double frictionY;
        double flowScale;

        if (inWater) {
            gravity = GRAVITY_WATER;
            frictionY = FRICTION_WATER_Y;
            flowScale = FLOW_SCALE_WATER;
        } else if (inLava) {
            gravity = GRAVITY_LAVA;
            frictionY = FRICTION_LAVA_Y;
            flowScale = FLOW_SCALE_LAVA;
        } else if (inFluid) {
            gravity = GRAVITY_FLUID_UNKNOWN;
            frictionY = FRICTION_FLUID_UNKNOWN_Y;
            flowScale = FLOW_SCALE_UNKNOWN;
        } else {
            // Air or ground
            gravity = (self instanceof LivingEntity) ? GRAVITY_AIR_LIVING : GRAVITY_AIR_DEFAULT;
            frictionY = FRICTION_AIR_Y;
            flowScale = 0.0;
        }

        // --- GROUND DETECTION ---
        // If the entity is standing on solid ground, don't apply negative
        // gravity (they can't fall through the ground).
        AABB groundProbeBB = self.getBoundingBox().move(0, -GROUND_PROBE, 0);
        // Probes a box shifted 0.001 down; any collision there counts as standing on something.
        boolean onGroundNow = !self.level().noCollision(self, groundProbeBB);

        // Upward velocity is kept even on ground so a jump already in progress is not flattened.
        if (onGroundNow && heracles$extrapVelY <= 0) {
            heracles$extrapVelY = 0;
        } else {
            // Airborne or swimming: gravity pulls down, friction damps
            heracles$extrapVelY = (heracles$extrapVelY - gravity) * frictionY;
        }

        // --- FLUID FLOW ---
        if (inFluid && flowScale > 0) {
            Vec3 flow = fluidState.getFlow(self.level(), fluidPos);
            // Flow is added after gravity and friction, so it is not damped this tick.
            if (flow.lengthSqr() > 1.0E-8) {
                heracles$extrapVelX += flow.x * flowScale;
                heracles$extrapVelY += flow.y * flowScale;
                heracles$extrapVelZ += flow.z * flowScale;
            }
        }

        // --- COLLISION + APPLY POSITION ---
        // Try applying Y first. If blocked (ground, ceiling), zero the
        // velocity in that axis. This prevents entities from phasing through
        // blocks during extrapolation.
        double newY = self.getY();

        // Y is tested and moved alone, before XZ, so horizontal movement is tested from the old
        // bounding box, not the one after the Y move.
        if (heracles$extrapVelY != 0) {
            AABB bbY = self.getBoundingBox().move(0, heracles$extrapVelY, 0);
            if (self.level().noCollision(self, bbY)) {
                newY += heracles$extrapVelY;
            } else {
                heracles$extrapVelY = 0; // Hit floor or ceiling
            }
        }

        // XZ collision: full 2-axis check. If blocked, zero both axes.
        double newX = self.getX();
        double newZ = self.getZ();

        // Both horizontal axes are tested together; a wall on either one stops both, so the entity
        // does not slide along walls.
        if (heracles$extrapVelX != 0 || heracles$extrapVelZ != 0) {
            AABB bbXZ = self.getBoundingBox().move(heracles$extrapVelX, 0, heracles$extrapVelZ);
            if (self.level().noCollision(self, bbXZ)) {
                newX += heracles$extrapVelX;
                newZ += heracles$extrapVelZ;
            } else {
                // Blocked — zero all horizontal axes.
                heracles$extrapVelX = 0;
                heracles$extrapVelZ = 0;
            }
        }

        // Commit the new position. This IS the extrapolated frame.
        self.setPos(newX, newY, newZ);
    }

    // =====================================================================
    //  @Inject TAIL — increment the network timer after the tick
    //                 completes. Packet handlers reset it to 0.
    // =====================================================================
    @Inject(method = "tick", at = @At("TAIL"))
    private void heracles$onTickTail(CallbackInfo ci) {
        // Guards match the HEAD hook so only extrapolated entities age their timer.
        Entity self = (Entity) (Object) this;

        if (!self.level().isClientSide()) return;
        if (self instanceof Player) return;
        if (!Heracles.ENABLED) return;

        // Keeps increasing after the extrapolation window; past LERP_GUARD + MAX_EXTRAP_TICKS (13)
        // HEAD simply returns.
        this.heracles$ticksSinceNetworkUpdate++;
    }
}
