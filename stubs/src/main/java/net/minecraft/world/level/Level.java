// Stand-in for Minecraft 1.21.1: blocks, entities and block-entity tickers of one world.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.TickingBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;

public abstract class Level implements BlockGetter {
    public final boolean isClientSide;
    protected final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<TickingBlockEntity> blockEntityTickers = new ArrayList<>();
    private final RecipeManager recipeManager = new RecipeManager();

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    /**
     * The flags are ignored and the result is always true here, while the game sends updates by
     * flags and returns false when nothing changes.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos, state);
        return true;
    }

    /**
     * The game leaves the position's fluid behind and reads isMoving, but here the block always
     * becomes air.
     */
    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /**
     * Here any colliding block counts as a full cube and entities are ignored, unlike the game.
     */
    public boolean noCollision(Entity entity, AABB box) {
        return BlockPos.betweenClosedStream(box).noneMatch(pos -> getBlockState(pos).blocksMotion());
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public abstract List<? extends Player> players();

    public Entity getEntity(int id) {
        return entities.stream().filter(e -> e.getId() == id).findFirst().orElse(null);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        return entities.stream().filter(type::isInstance).map(type::cast)
                .filter(e -> e.getBoundingBox().intersects(box) && filter.test(e)).toList();
    }

    /**
     * A negative maxDistance means no limit; a null predicate takes every player.
     */
    public Player getNearestPlayer(double x, double y, double z, double maxDistance, Predicate<Entity> predicate) {
        return players().stream().filter(p -> maxDistance < 0 || p.distanceToSqr(x, y, z) < maxDistance * maxDistance)
                .filter(p -> predicate == null || predicate.test(p))
                .min(Comparator.comparingDouble(p -> p.distanceToSqr(x, y, z))).orElse(null);
    }

    /**
     * Ticks each entity that is not removed, counting the tick first as the game does.
     */
    protected void tickEntityList() {
        for (Entity entity : List.copyOf(entities)) {
            if (entity.isRemoved()) continue;
            entity.tickCount++;
            entity.tick();
        }
    }

    public void addBlockEntityTicker(TickingBlockEntity ticker) {
        blockEntityTickers.add(ticker);
    }

    protected void tickBlockEntities() {
        blockEntityTickers.forEach(TickingBlockEntity::tick);
    }
}
