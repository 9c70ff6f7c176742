// Stand-in for Minecraft 1.21.1: only the chunk's block-entity ticker is modelled.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.TickingBlockEntity;

public class LevelChunk {
    /**
     * Runs a block entity's ticker while the block entity is in a level.
     */
    public static class BoundTickingBlockEntity<T extends BlockEntity> implements TickingBlockEntity {
        private final T blockEntity;
        private final BlockEntityTicker<T> ticker;

        public BoundTickingBlockEntity(T blockEntity, BlockEntityTicker<T> ticker) {
            this.blockEntity = blockEntity;
            this.ticker = ticker;
        }

        @Override
        public void tick() {
            // The game also skips a block entity whose chunk is not ticking.
            if (!blockEntity.isRemoved() && blockEntity.hasLevel()) {
                ticker.tick(blockEntity.getLevel(), blockEntity.getBlockPos(), blockEntity.getBlockState(), blockEntity);
            }
        }
    }
}
