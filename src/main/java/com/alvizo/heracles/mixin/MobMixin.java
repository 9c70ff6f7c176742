/*
 * Runs mob AI according to BrainController's status on each serverAiStep call: status 2 skips the
 * step, status 1 lets only every twentieth call through, and any other status runs it. Calls that
 * go ahead set HeraclesEngine.SKIP_AI_ON_MAIN_THREAD and queue a task that ticks the goal and
 * target selectors on the engine's logic pool. The RETURN hook then clears the flag.
 */
package com.alvizo.heracles.mixin;

import com.alvizo.heracles.Heracles;
import com.alvizo.heracles.core.HeraclesEngine;
import com.alvizo.heracles.logic.BrainController;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Mob.class)
public abstract class MobMixin extends LivingEntity {

    @Shadow @Final public GoalSelector goalSelector;
    @Shadow @Final public GoalSelector targetSelector;
    @Shadow protected PathNavigation navigation;

    protected MobMixin(EntityType<? extends LivingEntity> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Per-mob count of low-frequency calls since the last one that ran; it keeps its value while
     * the status is 0 or 2.
     */
    @Unique
    private int heracles_ticksSinceLastThink = 0;

    @Inject(method = "serverAiStep", at = @At("HEAD"), cancellable = true)
    private void onServerAiStep(CallbackInfo ci) {
        if (!Heracles.ENABLED) return;

        int status = BrainController.getBrainStatus((Mob) (Object) this);

        if (status == 2) {
            // GEL / DORMANCE
            ci.cancel();
        } else if (status == 1) {
            // BASSE FRÉQUENCE
            this.heracles_ticksSinceLastThink++;
            // Starting from 0, calls one to nineteen are cancelled, and the twentieth reaches 20,
            // resets the count and runs.
            if (this.heracles_ticksSinceLastThink < 20) {
                ci.cancel();
            } else {
                this.heracles_ticksSinceLastThink = 0;
                HeraclesEngine.SKIP_AI_ON_MAIN_THREAD.set(true);
                this.heracles_submitAiTask();
            }
        } else {
            // NORMAL
            HeraclesEngine.SKIP_AI_ON_MAIN_THREAD.set(true);
            // The HEAD hook does not cancel here, so serverAiStep's own body still runs after the
            // task is queued.
            this.heracles_submitAiTask();
        }
    }

    @Unique
    private void heracles_submitAiTask() {
        // With no engine or pool yet, nothing is queued for this call.
        if (HeraclesEngine.getInstance() == null || HeraclesEngine.getInstance().getLogicPool() == null) return;
        HeraclesEngine.getInstance().getLogicPool().submit(() -> {
            try {
                // Each selector is locked on its own, goal first then target, so no lock is held
                // across both ticks.
                synchronized (this.goalSelector) {
                    this.goalSelector.tick();
                }
                synchronized (this.targetSelector) {
                    this.targetSelector.tick();
                }
            } catch (Exception e) {
                // Any Exception is logged here and not rethrown.
                HeraclesEngine.LOGGER.error("[Heracles] Async AI tick failed", e);
            }
        });
    }

    /**
     * Runs on every return that is not a cancel; the cancelled calls never set the flag, so it never
     * stays set for the next mob.
     */
    @Inject(method = "serverAiStep", at = @At("RETURN"))
    private void afterServerAiStep(CallbackInfo ci) {
        HeraclesEngine.SKIP_AI_ON_MAIN_THREAD.set(false);
    }
}
