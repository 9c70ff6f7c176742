// Stand-in for NeoForge 21.1: starts the game for the agent's dist, loads the mod and runs a number of server ticks (default 40).
package net.neoforged.fml.loading;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModLoader;

public class StandInLauncher {
    public static void main(String[] args) throws Exception {
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 40;
        ModLoader.loadMods();
        MinecraftServer server = new MinecraftServer();
        // The client dist runs an integrated server with its one local player; the dedicated server starts empty.
        if (FMLEnvironment.dist.isClient()) {
            server.getPlayerList().placeNewPlayer(new Connection(PacketFlow.SERVERBOUND), new ServerPlayer(server, server.overworld()));
        }
        for (int i = 0; i < ticks; i++) server.tickServer(() -> true);
        System.out.println("Ran " + ticks + " server ticks on " + FMLEnvironment.dist);
        if (FMLEnvironment.dist.isClient()) {
            // The client shows what the telemetry payload left in the mod's client-side store.
            Class<?> telemetry = Class.forName("com.alvizo.heracles.core.HeraclesTelemetry");
            System.out.println("Client telemetry: sent=" + telemetry.getMethod("getPacketsSent").invoke(null)
                    + " saved=" + telemetry.getMethod("getPacketsSaved").invoke(null));
        }
        System.exit(0);
    }
}
