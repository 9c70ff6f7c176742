// Stand-in for Minecraft 1.21.1: a server with one level; each tick ticks its levels, then posts ServerTickEvent.Post.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final List<ServerLevel> levels = new ArrayList<>();
    private final PlayerList playerList = new PlayerList(this);

    public MinecraftServer() {
        levels.add(new ServerLevel(this));
    }

    public ServerLevel overworld() {
        return levels.get(0);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public void tickServer(BooleanSupplier hasTimeLeft) {
        // Only Post is posted; NeoForge's server also posts ServerTickEvent.Pre before ticking
        // levels.
        for (ServerLevel level : levels) level.tick(hasTimeLeft);
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }
}
