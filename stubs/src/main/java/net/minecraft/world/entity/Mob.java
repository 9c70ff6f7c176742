// Stand-in for Minecraft 1.21.1: a mob's AI step ticks its selectors and navigation.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    public final GoalSelector goalSelector = new GoalSelector();
    public final GoalSelector targetSelector = new GoalSelector();
    protected PathNavigation navigation;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.navigation = new PathNavigation(this, level);
    }

    @Override
    protected void serverAiStep() {
        // Skips the game's sensing, move, look and jump controls.
        targetSelector.tick();
        goalSelector.tick();
        navigation.tick();
    }
}
