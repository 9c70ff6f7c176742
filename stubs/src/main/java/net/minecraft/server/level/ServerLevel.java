// Stand-in for Minecraft 1.21.1: a server level ticks its entities, sends their changes to players, then ticks its block entities.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<Entity, ServerEntity> trackedEntities = new LinkedHashMap<>();

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public List<ServerPlayer> players() {
        return players;
    }

    public Iterable<Entity> getAllEntities() {
        return entities;
    }

    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        trackedEntities.put(entity, new ServerEntity(this, entity));
        // Always true; the game refuses a duplicate UUID.
        return true;
    }

    public void addNewPlayer(ServerPlayer player) {
        entities.add(player);
        players.add(player);
    }

    public void tick(BooleanSupplier hasTimeLeft) {
        tickEntityList();
        entities.removeIf(Entity::isRemoved);
        trackedEntities.keySet().removeIf(Entity::isRemoved);
        // Sends to all players every tick, ignoring the game's tracking range and interval.
        trackedEntities.values().forEach(ServerEntity::sendChanges);
        tickBlockEntities();
    }
}
