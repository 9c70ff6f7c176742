// Stand-in for Minecraft 1.21.1: sends a tracked entity's position to the players of its level.
package net.minecraft.server.level;

import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.world.entity.Entity;

public class ServerEntity {
    private final ServerLevel level;
    private final Entity entity;

    public ServerEntity(ServerLevel level, Entity entity) {
        this.level = level;
        this.entity = entity;
    }

    /**
     * Teleports on each call; Minecraft mostly sends deltas.
     */
    public void sendChanges() {
        for (ServerPlayer player : level.players()) player.connection.send(new ClientboundTeleportEntityPacket(entity));
    }
}
