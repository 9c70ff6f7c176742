/*
 * Moves the furnace's recipe lookup off the server thread. When the input slot's item differs from
 * the last one seen, serverTick is cancelled and the lookup runs on the engine's simulation pool,
 * which writes a cache; ticks stay cancelled until the search flag clears. Vanilla serverTick then
 * runs, and its getRecipeFor call is redirected to read that cache. Emptying the input drops the
 * cache.
 */
package com.alvizo.heracles.mixin;

import com.alvizo.heracles.Heracles;
import com.alvizo.heracles.core.HeraclesEngine;
import com.alvizo.heracles.core.IStasisBlockEntity;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractFurnaceBlockEntity.class)
public abstract class FurnaceBlockEntityMixin extends BaseContainerBlockEntity {

    @Shadow protected NonNullList<ItemStack> items;
    @Shadow private RecipeManager.CachedCheck<SingleRecipeInput, ? extends AbstractCookingRecipe> quickCheck;
    @Shadow int litTime;

    /**
     * Volatile because the pool thread clears it in its finally block while the server thread
     * reads it at each tick head.
     */
    @Unique
    private volatile boolean heracles_isSearchingRecipe = false;

    /**
     * Written by the pool thread and read by the redirect; empty until a lookup finishes, and
     * after one throws.
     */
    @Unique
    private volatile Optional<RecipeHolder<? extends AbstractCookingRecipe>> heracles_cachedRecipe = Optional.empty();

    /**
     * Compared only by item, so a change in count or components of the same item starts no new
     * search. Holds a copy, so later changes to the slot's stack leave it as it was.
     */
    @Unique
    private ItemStack heracles_lastInputStack = ItemStack.EMPTY;

    protected FurnaceBlockEntityMixin(BlockEntityType<?> type, BlockPos pos, BlockState blockState) {
        super(type, pos, blockState);
    }

    @Inject(method = "serverTick", at = @At("HEAD"), cancellable = true)
    private static void onServerTickHead(Level level, BlockPos pos, BlockState state, AbstractFurnaceBlockEntity blockEntity, CallbackInfo ci) {
        if (!Heracles.ENABLED) return;

        FurnaceBlockEntityMixin mixin = (FurnaceBlockEntityMixin) (Object) blockEntity;

        if (level == null || level.isClientSide()) return;

        // A lit furnace calls no setChanged() while it burns and cooks, so it is kept out of stasis.
        if (mixin.litTime > 0) ((IStasisBlockEntity) blockEntity).heracles$wakeUp();

        // While a search runs the whole tick is skipped, so burning, cooking and fuel use pause
        // until the pool thread finishes.
        if (mixin.heracles_isSearchingRecipe) {
            ci.cancel();
            return;
        }

        ItemStack currentInput = mixin.items.get(0);
        boolean isEmptyNow = currentInput.isEmpty();
        boolean wasEmpty = mixin.heracles_lastInputStack.isEmpty();

        // Gestion rapide du cache si l'entrée est vide
        if (isEmptyNow) {
            if (!wasEmpty) {
                mixin.heracles_lastInputStack = ItemStack.EMPTY;
                mixin.heracles_cachedRecipe = Optional.empty();
            }
            // Returning without cancel lets the vanilla tick run with an empty cache.
            return;
        }

        // Si l'item a changé, la recherche de recette est lancée en asynchrone et le tick est suspendu
        if (currentInput.getItem() != mixin.heracles_lastInputStack.getItem()) {
            mixin.heracles_isSearchingRecipe = true;
            ItemStack searchStack = currentInput.copy();
            mixin.heracles_lastInputStack = searchStack;

            // The lambda works on the copied stack, so the slot may change during the search; the
            // finally block clears the flag even when the lookup throws.
            CompletableFuture.runAsync(() -> {
                try {
                    Optional<RecipeHolder<? extends AbstractCookingRecipe>> result =
                            (Optional) mixin.quickCheck.getRecipeFor(new SingleRecipeInput(searchStack), level);
                    mixin.heracles_cachedRecipe = result;
                } catch (Exception e) {
                    mixin.heracles_cachedRecipe = Optional.empty();
                } finally {
                    mixin.heracles_isSearchingRecipe = false;
                }
            }, HeraclesEngine.getInstance().getSimulationPool());

            // The tick that starts the search is cancelled too.
            ci.cancel();
        }
    }

    @Redirect(
            method = "serverTick",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/item/crafting/RecipeManager$CachedCheck;getRecipeFor(Lnet/minecraft/world/item/crafting/RecipeInput;Lnet/minecraft/world/level/Level;)Ljava/util/Optional;"
            )
    )
    private static Optional<RecipeHolder<? extends AbstractCookingRecipe>> redirectGetRecipeFor(
            RecipeManager.CachedCheck<SingleRecipeInput, ? extends AbstractCookingRecipe> instance,
            RecipeInput input,
            Level level,
            // Ces 4 arguments sont capturés pour correspondre à la méthode statique cible
            Level outerLevel, BlockPos pos, BlockState state, AbstractFurnaceBlockEntity blockEntity) {

        // With the mod disabled the game's own lookup runs; otherwise the HEAD hook has filled the
        // cache for the current input item.
        if (!Heracles.ENABLED) return (Optional) instance.getRecipeFor((SingleRecipeInput) input, level);
        // Returns the cached result; the head hook only lets the tick through once the search is
        // done for the current input item.
        return ((FurnaceBlockEntityMixin) (Object) blockEntity).heracles_cachedRecipe;
    }
}
