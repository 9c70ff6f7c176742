// Stand-in for Minecraft 1.21.1: an integer block position.
package net.minecraft.core;

import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.minecraft.world.phys.AABB;

public class BlockPos {
    private final int x;
    private final int y;
    private final int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /**
     * Every block that the box overlaps; a face lying on a block boundary does not reach into the
     * next block.
     */
    public static Stream<BlockPos> betweenClosedStream(AABB box) {
        BlockPos min = containing(box.minX, box.minY, box.minZ);
        // The game floors the max corner without this offset, so there a face on a block boundary
        // also includes the next block.
        BlockPos max = containing(box.maxX - 1.0E-7, box.maxY - 1.0E-7, box.maxZ - 1.0E-7);
        return IntStream.rangeClosed(min.x, max.x).boxed().flatMap(x -> IntStream.rangeClosed(min.y, max.y).boxed()
                .flatMap(y -> IntStream.rangeClosed(min.z, max.z).mapToObj(z -> new BlockPos(x, y, z))));
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }

    public BlockPos offset(int dx, int dy, int dz) {
        return new BlockPos(x + dx, y + dy, z + dz);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }
}
