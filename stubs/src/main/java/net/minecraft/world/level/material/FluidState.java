// Stand-in for Minecraft 1.21.1: a fluid and its amount (8 for a source).
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

public class FluidState {
    private final Fluid fluid;
    private final int amount;

    public FluidState(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    public Fluid getType() {
        return fluid;
    }

    public boolean isEmpty() {
        return fluid == Fluids.EMPTY;
    }

    /**
     * Unit vector toward the horizontal neighbours that hold less of this fluid, or none and let
     * it in.
     */
    public Vec3 getFlow(BlockGetter level, BlockPos pos) {
        // Horizontal only; the game also bends flow toward drops below and pulls falling fluid
        // downward.
        double x = 0;
        double z = 0;
        for (int[] d : new int[][] {{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
            BlockPos next = pos.offset(d[0], 0, d[1]);
            FluidState other = level.getFluidState(next);
            int drop;
            if (other.fluid == fluid) drop = amount - other.amount;
            else if (other.isEmpty() && !level.getBlockState(next).blocksMotion()) drop = amount;
            else continue;
            x += d[0] * drop;
            z += d[1] * drop;
        }
        double length = Math.sqrt(x * x + z * z);
        return length == 0 ? Vec3.ZERO : new Vec3(x / length, 0, z / length);
    }
}
