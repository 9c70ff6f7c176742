// Stand-in for Minecraft 1.21.1: an entity type and its size.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.vehicle.MinecartHopper;

public class EntityType<T extends Entity> {
    public static final EntityType<FallingBlockEntity> FALLING_BLOCK = new EntityType<>(0.98F, 0.98F);
    public static final EntityType<ItemEntity> ITEM = new EntityType<>(0.25F, 0.25F);
    public static final EntityType<MinecartHopper> HOPPER_MINECART = new EntityType<>(0.98F, 0.7F);
    public static final EntityType<ServerPlayer> PLAYER = new EntityType<>(0.6F, 1.8F);
    public static final EntityType<Mob> ZOMBIE = new EntityType<>(0.6F, 1.95F);

    private final float width;
    private final float height;

    public EntityType(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() { return width; }
    public float getHeight() { return height; }
}
