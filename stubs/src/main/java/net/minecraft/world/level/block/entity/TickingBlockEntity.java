// Stand-in for Minecraft 1.21.1: a block entity ticker registered with a level.
package net.minecraft.world.level.block.entity;

public interface TickingBlockEntity {
    void tick();
}
