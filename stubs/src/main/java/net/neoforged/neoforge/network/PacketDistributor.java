// Stand-in for NeoForge 21.1: sends payloads to a player; on the client dist the local player's client decodes and handles them.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class PacketDistributor {
    /**
     * Ignores the player, unlike NeoForge, which sends over that player's connection; on a client
     * dist each payload is decoded and handled right away.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        send(payload);
        for (CustomPacketPayload other : payloads) send(other);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void send(T payload) {
        var registration = (NetworkRegistry.PayloadRegistration<T>) NetworkRegistry.getRegistration(payload.type().id());
        if (registration == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        registration.codec().encode(buffer, payload);
        if (FMLEnvironment.dist.isClient()) registration.handler().handle(registration.codec().decode(buffer), new IPayloadContext() {});
    }
}
