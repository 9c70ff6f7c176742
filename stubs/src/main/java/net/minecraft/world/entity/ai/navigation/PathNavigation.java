// Stand-in for Minecraft 1.21.1: a mob's navigation; paths are not modelled, it only counts ticks.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    protected int tick;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    public void tick() {
        ++tick;
    }
}
