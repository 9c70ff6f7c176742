/*
 * Checks getBrainStatus against the player cache: the mob is built with the level but never added
 * to it, and the cache is refreshed by hand between steps.
 */
package com.alvizo.heracles.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

import org.junit.jupiter.api.Test;

class BrainControllerTest {

    @Test
    void statusFollowsTheNearestCachedPlayer() {
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.overworld();
        Mob mob = new Mob(EntityType.ZOMBIE, level) {};
        BrainController.updatePlayerCache(level);
        // An empty cache gives the maximum distance, so status 2.
        assertEquals(2, BrainController.getBrainStatus(mob), "no player");

        ServerPlayer far = player(server, 100);
        assertEquals(2, BrainController.getBrainStatus(mob), "a player who joined after the refresh is not seen");
        // Each row is a player x and the expected status with the mob at x 0; 16 gives 1 because
        // 256 is not below the strict 256 bound, and 32 gives 2 the same way.
        double[][] bands = {{0, 0}, {15.9, 0}, {16, 1}, {31.9, 1}, {32, 2}};
        for (double[] band : bands) {
            far.setPos(band[0], 0, 0);
            BrainController.updatePlayerCache(level);
            assertEquals((int) band[1], BrainController.getBrainStatus(mob), "player at " + band[0]);
        }

        // far was left at 32, band 2, so the new player at 20, squared 400, decides status 1.
        player(server, 20);
        BrainController.updatePlayerCache(level);
        assertEquals(1, BrainController.getBrainStatus(mob), "the nearer of two players counts");
    }

    private static ServerPlayer player(MinecraftServer server, double x) {
        ServerPlayer player = new ServerPlayer(server, server.overworld());
        player.setPos(x, 0, 0);
        server.getPlayerList().placeNewPlayer(new Connection(PacketFlow.SERVERBOUND), player);
        return player;
    }
}
