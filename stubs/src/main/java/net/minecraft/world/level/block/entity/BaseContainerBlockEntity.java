// Stand-in for Minecraft 1.21.1: a block entity with item slots.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseContainerBlockEntity extends BlockEntity {
    protected BaseContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState blockState) {
        super(type, pos, blockState);
    }

    protected abstract NonNullList<ItemStack> getItems();

    public ItemStack getItem(int slot) {
        return getItems().get(slot);
    }

    public void setItem(int slot, ItemStack stack) {
        // The game also trims the stack to the slot's limit, but this does not.
        getItems().set(slot, stack);
        setChanged();
    }
}
