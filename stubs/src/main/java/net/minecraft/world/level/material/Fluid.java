// Stand-in for Minecraft 1.21.1: a fluid type.
package net.minecraft.world.level.material;

public class Fluid {
    /**
     * Every fluid here starts with amount 8, even the empty one, whose amount is 0 in the game.
     */
    private final FluidState defaultState = new FluidState(this, 8);

    public FluidState defaultFluidState() {
        return defaultState;
    }
}
