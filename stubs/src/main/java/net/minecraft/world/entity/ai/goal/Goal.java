// Stand-in for Minecraft 1.21.1: one AI behaviour.
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
    public abstract boolean canUse();

    public void tick() {
    }
}
