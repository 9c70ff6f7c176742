// Stand-in for Minecraft 1.21.1: a kind of block entity.
package net.minecraft.world.level.block.entity;

public class BlockEntityType<T extends BlockEntity> {
    public static final BlockEntityType<FurnaceBlockEntity> FURNACE = new BlockEntityType<>();
}
