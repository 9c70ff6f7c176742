package com.alvizo.heracles;

import java.util.function.BooleanSupplier;

import io.netty.channel.embedded.EmbeddedChannel;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModLoader;

/**
 * Loads the mod as the stand-in loader does and builds ticking stand-in worlds.
 */
public final class TestWorld {
    public static MinecraftServer loadedServer() throws Exception {
        ModLoader.loadMods();
        return new MinecraftServer();
    }

    /**
     * Joins a player at the position; what the server sends it lands in the returned channel.
     */
    public static EmbeddedChannel join(MinecraftServer server, double x, double y, double z) {
        Connection connection = new Connection(PacketFlow.SERVERBOUND);
        EmbeddedChannel channel = new EmbeddedChannel(connection);
        ServerPlayer player = new ServerPlayer(server, server.overworld());
        player.setPos(x, y, z);
        server.getPlayerList().placeNewPlayer(connection, player);
        return channel;
    }

    public static void tick(MinecraftServer server, int ticks) {
        // The supplier always reports time to spare.
        for (int i = 0; i < ticks; i++) server.tickServer(() -> true);
    }

    /**
     * Waits up to five seconds for work handed to the engine's pools.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Five seconds in nanoseconds. On timeout it returns without failing, so callers assert
        // the condition afterwards.
        long deadline = System.nanoTime() + 5_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < deadline) Thread.sleep(2);
    }
}
