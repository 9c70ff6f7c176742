// Stand-in for Minecraft 1.21.1: writes packets to its netty channel, flushing only when asked.
package net.minecraft.network;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;

import org.jetbrains.annotations.Nullable;

public class Connection extends SimpleChannelInboundHandler<Packet<?>> {
    private final PacketFlow receiving;
    private Channel channel;

    public Connection(PacketFlow receiving) {
        this.receiving = receiving;
    }

    @Override
    public void channelActive(ChannelHandlerContext context) throws Exception {
        super.channelActive(context);
        this.channel = context.channel();
    }

    /**
     * Incoming packets are not handled by the stand-in.
     */
    @Override
    protected void channelRead0(ChannelHandlerContext context, Packet<?> packet) {
    }

    public boolean isConnected() {
        return channel != null && channel.isOpen();
    }

    public void send(Packet<?> packet) {
        send(packet, null, true);
    }

    public void send(Packet<?> packet, @Nullable PacketSendListener listener, boolean flush) {
        // Drops packets while unconnected, which the game's Connection queues; the listener is
        // never called here, unlike the game.
        if (!isConnected()) return;
        if (flush) channel.writeAndFlush(packet);
        else channel.write(packet);
    }
}
