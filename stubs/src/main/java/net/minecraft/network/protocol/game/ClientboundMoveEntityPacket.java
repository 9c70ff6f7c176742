// Stand-in for Minecraft 1.21.1: an entity moved by a delta, in 1/4096 of a block.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/**
 * Concrete here; the game's class is abstract, with Pos, Rot and PosRot subclasses.
 */
public class ClientboundMoveEntityPacket implements Packet<ClientGamePacketListener> {
    private final int entityId;
    private final short xa;
    private final short ya;
    private final short za;

    public ClientboundMoveEntityPacket(int entityId, short xa, short ya, short za) {
        this.entityId = entityId;
        this.xa = xa;
        this.ya = ya;
        this.za = za;
    }

    public Entity getEntity(Level level) {
        return level.getEntity(entityId);
    }

    public short getXa() { return xa; }
    public short getYa() { return ya; }
    public short getZa() { return za; }
}
