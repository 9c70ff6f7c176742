// Stand-in for Minecraft 1.21.1: acknowledges the client's block changes up to a sequence number.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ClientboundBlockChangedAckPacket(int sequence) implements Packet<ClientGamePacketListener> {
}
