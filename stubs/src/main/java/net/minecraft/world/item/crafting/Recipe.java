// Stand-in for Minecraft 1.21.1: a recipe of one type.
package net.minecraft.world.item.crafting;

import net.minecraft.world.level.Level;

public interface Recipe<T extends RecipeInput> {
    boolean matches(T input, Level level);

    RecipeType<?> getType();
}
