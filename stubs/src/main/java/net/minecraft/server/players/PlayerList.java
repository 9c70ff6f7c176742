// Stand-in for Minecraft 1.21.1: the players who joined the server.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public void placeNewPlayer(Connection connection, ServerPlayer player) {
        // Sends none of the join packets that the game's placeNewPlayer sends.
        player.connection = new ServerGamePacketListenerImpl(server, connection, player);
        players.add(player);
        ((ServerLevel) player.level()).addNewPlayer(player);
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }
}
