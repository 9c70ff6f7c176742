// Stand-in for Minecraft 1.21.1: turns one input item into a result after a cooking time.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class AbstractCookingRecipe implements Recipe<SingleRecipeInput> {
    private final RecipeType<?> type;
    private final Item ingredient;
    private final ItemStack result;
    private final int cookingTime;

    public AbstractCookingRecipe(RecipeType<?> type, Item ingredient, ItemStack result, int cookingTime) {
        this.type = type;
        this.ingredient = ingredient;
        this.result = result;
        this.cookingTime = cookingTime;
    }

    @Override
    public boolean matches(SingleRecipeInput input, Level level) {
        // One exact item, where the game's Ingredient can accept several items or a tag.
        return input.item().is(ingredient);
    }

    @Override
    public RecipeType<?> getType() {
        return type;
    }

    public ItemStack getResultItem() {
        return result;
    }

    public int getCookingTime() {
        return cookingTime;
    }
}
