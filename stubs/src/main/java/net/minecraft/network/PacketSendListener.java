// Stand-in for Minecraft 1.21.1: called back when a packet is sent.
package net.minecraft.network;

public interface PacketSendListener {
}
