// Stand-in for Minecraft 1.21.1: the direction packets travel.
package net.minecraft.network.protocol;

public enum PacketFlow {
    SERVERBOUND, CLIENTBOUND
}
