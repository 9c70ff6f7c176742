package com.alvizo.heracles.mixin;

import com.alvizo.heracles.core.HeraclesEngine;

import net.minecraft.world.entity.ai.goal.GoalSelector;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Skips selector ticks on a thread that MobMixin marked, since that mob's selectors tick on the
 * logic pool instead; pool threads never set the flag.
 */
@Mixin(GoalSelector.class)
public abstract class GoalSelectorMixin {

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void heracles$skipOnMarkedThread(CallbackInfo ci) {
        // The flag is per thread; cancelling at HEAD skips every goal of this selector for that
        // call.
        if (HeraclesEngine.SKIP_AI_ON_MAIN_THREAD.get()) ci.cancel();
    }
}
