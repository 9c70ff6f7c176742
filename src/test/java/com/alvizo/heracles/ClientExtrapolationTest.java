/*
 * Checks how a client level moves entities that have had no position packet for a while: a mob is
 * held still for four ticks, then moved by its own motion for ten ticks, and a move or teleport
 * packet restarts that wait. The second test checks that this movement collides with blocks and is
 * slowed in water. The player, given the same motion, is never moved.
 */
package com.alvizo.heracles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.multiplayer.ClientGamePacketListenerImpl;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundMoveEntityPacket;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class ClientExtrapolationTest {
    private final ClientLevel level = new ClientLevel();

    private <T extends Entity> T add(T entity, double x, double y, Vec3 motion) {
        entity.setPos(x, y, 0.5);
        entity.setDeltaMovement(motion);
        level.addEntity(entity);
        return entity;
    }

    private Mob mob(double x, double y, Vec3 motion) {
        return add(new Mob(EntityType.ZOMBIE, level) {}, x, y, motion);
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) level.tickEntities();
    }

    @Test
    void aStaleEntityIsMovedForTenTicksAfterThreeAndAPacketStartsTheCountAgain() {
        Mob mob = mob(0.5, 50, new Vec3(0.1, 0, 0));
        Player player = add(new Player(level) {}, 10.5, 50, new Vec3(0.1, 0, 0));
        // Four ticks leave the mob at 0.5; the fifth moves x by 0.1 to 0.6 and y by one step of
        // gravity 0.08 scaled by drag 0.98.
        tick(4);
        assertEquals(0.5, mob.getX());
        tick(1);
        assertEquals(0.6, mob.getX(), 1.0E-9);
        assertEquals(50 - 0.08 * 0.98, mob.getY(), 1.0E-9);
        // Nine more moves give 1.5, ten in all; the five ticks after that leave it there.
        tick(9);
        assertEquals(1.5, mob.getX(), 1.0E-9);
        tick(5);
        assertEquals(1.5, mob.getX(), 1.0E-9);
        assertEquals(10.5, player.getX());

        ClientGamePacketListenerImpl listener = new ClientGamePacketListenerImpl(level);
        // This listener divides by 4096, so the mob jumps one block, from 1.5 to 2.5, and its wait
        // starts again.
        listener.handleMoveEntity(new ClientboundMoveEntityPacket(mob.getId(), (short) 4096, (short) 0, (short) 0));
        tick(4);
        assertEquals(2.5, mob.getX(), 1.0E-9);
        tick(1);
        assertEquals(2.6, mob.getX(), 1.0E-9);
        // The packet is built from the mob itself and so carries 2.6; it moves nothing and only
        // restarts the wait.
        listener.handleTeleportEntity(new ClientboundTeleportEntityPacket(mob));
        tick(4);
        assertEquals(2.6, mob.getX(), 1.0E-9);
        tick(1);
        assertEquals(2.7, mob.getX(), 1.0E-9);
    }

    @Test
    void extrapolationStopsAtGroundAndWallsAndSinksSlowerInWater() {
        for (int x = 0; x < 12; x++) level.setBlock(new BlockPos(x, 0, 0), Blocks.STONE.defaultBlockState(), 3);
        level.setBlock(new BlockPos(2, 1, 0), Blocks.STONE.defaultBlockState(), 3);
        for (int y = 0; y < 60; y++) level.setBlock(new BlockPos(20, y, 0), Blocks.WATER.defaultBlockState(), 3);
        Mob walker = mob(0.5, 1, new Vec3(0.3, 0, 0));
        Mob faller = mob(10.5, 1.5, new Vec3(0, -0.2, 0));
        Mob swimmer = mob(20.5, 50, new Vec3(0, -0.01, 0));
        Mob sky = mob(30.5, 50, new Vec3(0, -0.01, 0));
        tick(14);
        // Ten free moves of 0.3 would reach 3.5; the walker stops at 1.7, short of the stone at x
        // 2, and stays on the floor top at y 1.
        assertEquals(1.7, walker.getX(), 1.0E-9);
        assertEquals(1, walker.getY());
        assertTrue(faller.getY() >= 1 && faller.getY() < 1.5, "fell to the ground, not through: " + faller.getY());
        assertTrue(50 - swimmer.getY() < (50 - sky.getY()) / 2, swimmer.getY() + " vs " + sky.getY());
    }
}
