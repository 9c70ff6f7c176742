// Stand-in for Minecraft 1.21.1: a block falling under gravity 0.04 and drag 0.98 that lands on the first solid block.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class FallingBlockEntity extends Entity {
    public int time;
    public boolean hurtEntities;
    private final BlockState blockState;

    public FallingBlockEntity(Level level, double x, double y, double z, BlockState blockState) {
        super(EntityType.FALLING_BLOCK, level);
        this.blockState = blockState;
        setPos(x, y, z);
    }

    @Override
    public void tick() {
        time++;
        setDeltaMovement(getDeltaMovement().add(0, -0.04, 0));
        move(MoverType.SELF, getDeltaMovement());
        if (!level().isClientSide() && onGround()) {
            // Places unconditionally; the game checks the spot can be replaced, else drops an
            // item.
            level().setBlock(blockPosition(), blockState, 3);
            discard();
        }
        setDeltaMovement(getDeltaMovement().scale(0.98));
    }
}
