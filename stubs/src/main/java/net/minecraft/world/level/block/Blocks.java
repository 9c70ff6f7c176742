// Stand-in for Minecraft 1.21.1: the blocks the stand-in world uses.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.Fluids;

public class Blocks {
    public static final Block AIR = new Block(false, Fluids.EMPTY.defaultFluidState());
    public static final Block STONE = new Block(true, Fluids.EMPTY.defaultFluidState());
    public static final Block SAND = new Block(true, Fluids.EMPTY.defaultFluidState());
    public static final Block FURNACE = new Block(true, Fluids.EMPTY.defaultFluidState());
    /**
     * Unlike the game's, water here has only its source state.
     */
    public static final Block WATER = new Block(false, Fluids.WATER.defaultFluidState());
}
