// Stand-in for Minecraft 1.21.1: while enabled, each tick takes in one item entity that it touches.
package net.minecraft.world.entity.vehicle;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class MinecartHopper extends AbstractMinecart {
    private boolean enabled = true;
    private final NonNullList<ItemStack> items = NonNullList.withSize(5, ItemStack.EMPTY);

    public MinecartHopper(Level level, double x, double y, double z) {
        super(EntityType.HOPPER_MINECART, level, x, y, z);
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide() && isAlive() && isEnabled()) suckInItems();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    public boolean suckInItems() {
        // Ignores containers above, which the game's hopper also pulls from.
        for (ItemEntity entity : level().getEntitiesOfClass(ItemEntity.class, getBoundingBox().inflate(0.25, 0.0, 0.25), Entity::isAlive)) {
            if (addItem(entity)) return true;
        }
        return false;
    }

    private boolean addItem(ItemEntity entity) {
        ItemStack stack = entity.getItem();
        for (int slot = 0; slot < items.size(); slot++) {
            ItemStack held = items.get(slot);
            if (held.isEmpty()) {
                items.set(slot, stack.copy());
            } else if (held.is(stack.getItem()) && held.getCount() + stack.getCount() <= 64) {
                held.grow(stack.getCount());
            } else {
                continue;
            }
            entity.discard();
            return true;
        }
        return false;
    }
}
