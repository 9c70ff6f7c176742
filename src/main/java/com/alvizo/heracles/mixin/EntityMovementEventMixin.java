/*
 * Adds a moved flag to every entity, set to true at the start of each position set, relative move
 * and pitch or yaw change. Only heracles$setMovedThisTick can clear it, so a reader keeps seeing
 * true until some caller resets it after reading, and any later move sets it again.
 */
package com.alvizo.heracles.mixin;

import com.alvizo.heracles.core.ITrackableEntity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Entity.class)
public abstract class EntityMovementEventMixin implements ITrackableEntity {

    /**
     * Starting at true means a new entity counts as moved until a caller first clears the flag.
     */
    @Unique
    private boolean heracles$hasMovedThisTick = true; // Principe de précaution : Move par défaut

    @Override
    public boolean heracles$hasMovedThisTick() {
        return this.heracles$hasMovedThisTick;
    }

    @Override
    public void heracles$setMovedThisTick(boolean moved) {
        this.heracles$hasMovedThisTick = moved;
    }

    // --- DÉTECTEURS DE MOUVEMENT ---

    @Inject(method = "setPosRaw", at = @At("HEAD"))
    private void heracles_onSetPosRaw(double x, double y, double z, CallbackInfo ci) {
        this.heracles$hasMovedThisTick = true;
    }

    @Inject(method = "setPos", at = @At("HEAD"))
    private void heracles_onSetPos(double x, double y, double z, CallbackInfo ci) {
        this.heracles$hasMovedThisTick = true;
    }

    @Inject(method = "move", at = @At("HEAD"))
    private void heracles_onMove(MoverType type, Vec3 pos, CallbackInfo ci) {
        this.heracles$hasMovedThisTick = true;
    }

    /**
     * Rotation counts as movement, so an entity that turns in place still reports true.
     */
    @Inject(method = "setXRot", at = @At("HEAD"))
    private void heracles_onSetXRot(float x, CallbackInfo ci) {
        this.heracles$hasMovedThisTick = true;
    }

    @Inject(method = "setYRot", at = @At("HEAD"))
    private void heracles_onSetYRot(float y, CallbackInfo ci) {
        this.heracles$hasMovedThisTick = true;
    }
}
