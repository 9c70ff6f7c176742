// Stand-in for Minecraft 1.21.1: burns fuel (slot 1) to cook the input (slot 0) into the output (slot 2).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AbstractFurnaceBlockEntity extends BaseContainerBlockEntity {
    protected NonNullList<ItemStack> items = NonNullList.withSize(3, ItemStack.EMPTY);
    int litTime;
    int cookingProgress;
    private final RecipeManager.CachedCheck<SingleRecipeInput, ? extends AbstractCookingRecipe> quickCheck;

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected AbstractFurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, RecipeType<? extends AbstractCookingRecipe> recipeType) {
        super(type, pos, state);
        this.quickCheck = RecipeManager.createCheck((RecipeType) recipeType);
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return items;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, AbstractFurnaceBlockEntity furnace) {
        if (furnace.litTime > 0) furnace.litTime--;
        ItemStack input = furnace.items.get(0);
        ItemStack fuel = furnace.items.get(1);
        // The game lowers cookingProgress by two each tick while unlit, but here an idle furnace
        // keeps its progress.
        if (furnace.litTime <= 0 && (input.isEmpty() || fuel.isEmpty())) return;

        RecipeHolder<? extends AbstractCookingRecipe> recipe = input.isEmpty() ? null
                : furnace.quickCheck.getRecipeFor(new SingleRecipeInput(input), level).orElse(null);
        if (!furnace.canBurn(recipe)) {
            furnace.cookingProgress = 0;
            return;
        }
        if (furnace.litTime <= 0) {
            furnace.litTime = furnace.getBurnDuration(fuel);
            if (furnace.litTime > 0) fuel.shrink(1);
        }
        if (furnace.litTime > 0 && ++furnace.cookingProgress >= recipe.value().getCookingTime()) {
            furnace.cookingProgress = 0;
            ItemStack result = recipe.value().getResultItem();
            if (furnace.items.get(2).isEmpty()) furnace.items.set(2, result.copy());
            else furnace.items.get(2).grow(result.getCount());
            input.shrink(1);
        }
    }

    private boolean canBurn(RecipeHolder<? extends AbstractCookingRecipe> recipe) {
        if (recipe == null) return false;
        ItemStack result = recipe.value().getResultItem();
        ItemStack output = items.get(2);
        // The game caps by the output's maximum stack size, but here the cap is always 64.
        return output.isEmpty() || output.is(result.getItem()) && output.getCount() + result.getCount() <= 64;
    }

    protected int getBurnDuration(ItemStack fuel) {
        // Only coal burns here, for 1600 ticks, while the game accepts many fuels.
        return fuel.is(Items.COAL) ? 1600 : 0;
    }
}
