// Stand-in for Minecraft 1.21.1: an entity was hurt; the damage source is not modelled.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ClientboundDamageEventPacket(int entityId) implements Packet<ClientGamePacketListener> {
}
