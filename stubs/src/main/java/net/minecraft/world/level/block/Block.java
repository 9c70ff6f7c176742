// Stand-in for Minecraft 1.21.1: a block type with its default state.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public class Block {
    private final boolean hasCollision;
    private final BlockState defaultState;

    /**
     * Each block here has one fixed state, while game blocks take Properties.
     */
    public Block(boolean hasCollision, FluidState fluidState) {
        this.hasCollision = hasCollision;
        this.defaultState = new BlockState(this, fluidState);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public boolean hasCollision() {
        return hasCollision;
    }
}
