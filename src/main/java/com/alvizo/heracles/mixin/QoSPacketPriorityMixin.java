/*
 * Flushes the Netty channel right after certain packets are sent without a flush. Block updates,
 * block change acknowledgements and damage events then go out at once instead of waiting for the
 * connection's next flush.
 */
package com.alvizo.heracles.mixin;

import io.netty.channel.Channel;

import net.minecraft.network.Connection;
import net.minecraft.network.PacketSendListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockChangedAckPacket;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundDamageEventPacket;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = Connection.class, priority = 900)
public abstract class QoSPacketPriorityMixin {

    @Shadow private Channel channel;

    @Inject(method = "send(Lnet/minecraft/network/protocol/Packet;Lnet/minecraft/network/PacketSendListener;Z)V",
            at = @At("RETURN"))
    private void heracles$qosImmediateFlush(Packet<?> packet,
                                             @Nullable PacketSendListener listener,
                                             boolean flush,
                                             CallbackInfo ci) {
        // A send that already asked for a flush needs no second one.
        if (flush) return;

        // Every other packet type stays buffered as before.
        if (packet instanceof ClientboundBlockUpdatePacket
                || packet instanceof ClientboundBlockChangedAckPacket
                || packet instanceof ClientboundDamageEventPacket) {
            // Flushes everything queued on the channel, not only this packet.
            this.channel.flush();
        }
    }
}
