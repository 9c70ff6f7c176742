// Stand-in for Minecraft 1.21.1: a furnace recipe.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class SmeltingRecipe extends AbstractCookingRecipe {
    /**
     * Unlike the game's recipe, this takes a plain Item and no experience.
     */
    public SmeltingRecipe(Item ingredient, ItemStack result, int cookingTime) {
        super(RecipeType.SMELTING, ingredient, result, cookingTime);
    }
}
