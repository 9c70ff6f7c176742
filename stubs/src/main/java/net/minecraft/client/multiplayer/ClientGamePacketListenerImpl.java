// Stand-in for Minecraft 1.21.1: applies the server's entity positions to the client level.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundMoveEntityPacket;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.world.entity.Entity;

public class ClientGamePacketListenerImpl implements ClientGamePacketListener {
    private ClientLevel level;

    public ClientGamePacketListenerImpl(ClientLevel level) {
        this.level = level;
    }

    public void handleMoveEntity(ClientboundMoveEntityPacket packet) {
        Entity entity = packet.getEntity(level);
        if (entity == null) return;
        // Adds the delta to the current position and moves at once; the game adds it to the last
        // server position and interpolates.
        entity.setPos(entity.getX() + packet.getXa() / 4096.0, entity.getY() + packet.getYa() / 4096.0, entity.getZ() + packet.getZa() / 4096.0);
    }

    public void handleTeleportEntity(ClientboundTeleportEntityPacket packet) {
        Entity entity = level.getEntity(packet.getId());
        if (entity == null) return;
        entity.setPos(packet.getX(), packet.getY(), packet.getZ());
    }
}
