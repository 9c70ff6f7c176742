/*
 * Carries two counters, sent and saved, as a custom payload identified by the telemetry id under
 * the mod's namespace.
 */
package com.alvizo.heracles.network;

import com.alvizo.heracles.Heracles;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record TelemetryPayload(int sent, int saved) implements CustomPacketPayload {
    public static final Type<TelemetryPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath(Heracles.MODID, "telemetry"));

    public static final StreamCodec<RegistryFriendlyByteBuf, TelemetryPayload> CODEC = StreamCodec.of(
            (buf, payload) -> {
                // Java evaluates constructor arguments left to right, so the reader takes sent
                // then saved, matching this write order of two 4-byte ints.
                buf.writeInt(payload.sent);
                buf.writeInt(payload.saved);
            },
            (buf) -> new TelemetryPayload(buf.readInt(), buf.readInt())
    );

    @Override
    public Type<TelemetryPayload> type() {
        return TYPE;
    }
}
