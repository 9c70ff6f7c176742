// Stand-in for Minecraft 1.21.1: a block with the fluid it holds.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;

public class BlockState {
    private final Block block;
    private final FluidState fluidState;

    public BlockState(Block block, FluidState fluidState) {
        this.block = block;
        this.fluidState = fluidState;
    }

    public Block getBlock() {
        return block;
    }

    public boolean isAir() {
        // Only this block counts as air here, unlike the game's cave and void air.
        return block == Blocks.AIR;
    }

    public boolean blocksMotion() {
        return block.hasCollision();
    }

    public FluidState getFluidState() {
        return fluidState;
    }
}
