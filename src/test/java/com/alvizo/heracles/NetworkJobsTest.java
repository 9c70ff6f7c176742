/*
 * Checks how packets to a joined player are paced: entity updates thin out with distance to the
 * nearest player, and only some packet kinds are flushed as soon as they are sent.
 */
package com.alvizo.heracles;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;
import java.util.List;

import io.netty.channel.embedded.EmbeddedChannel;

import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.game.ClientboundBlockChangedAckPacket;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundDamageEventPacket;
import net.minecraft.network.protocol.game.ClientboundMoveEntityPacket;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class NetworkJobsTest {

    @Test
    void entityUpdatesThinOutWithDistanceToTheNearestPlayer() throws Exception {
        MinecraftServer server = TestWorld.loadedServer();
        ServerLevel level = server.overworld();
        EmbeddedChannel channel = TestWorld.join(server, 0, 0, 0);
        // One coal item each at distance 8, 20 and 40 from the player at the origin.
        List<Integer> ids = List.of(8, 20, 40).stream().map(x -> {
            ItemEntity item = new ItemEntity(level, x, 0, 0, new ItemStack(Items.COAL, 1));
            level.addFreshEntity(item);
            return item.getId();
        }).toList();
        TestWorld.tick(server, 20);
        // Every outbound message is cast to a teleport packet, so any other packet sent in these
        // ticks would throw.
        List<Integer> sent = channel.outboundMessages().stream().map(packet -> ((ClientboundTeleportEntityPacket) packet).getId()).toList();
        // Over 20 ticks: every tick for the near item, every second tick for the medium one, every
        // fifth for the far one.
        assertEquals(List.of(20, 10, 4), ids.stream().map(id -> Collections.frequency(sent, id)).toList());
    }

    @Test
    void urgentPacketsAreFlushedAtOnceAndOthersWaitForTheNextFlush() {
        Connection connection = new Connection(PacketFlow.CLIENTBOUND);
        EmbeddedChannel channel = new EmbeddedChannel(connection);
        connection.send(new ClientboundBlockUpdatePacket(new BlockPos(0, 0, 0), Blocks.STONE.defaultBlockState()), null, false);
        connection.send(new ClientboundBlockChangedAckPacket(1), null, false);
        connection.send(new ClientboundDamageEventPacket(1), null, false);
        assertEquals(3, channel.outboundMessages().size());
        // A relative move is written but held, appearing only after the channel is flushed.
        connection.send(new ClientboundMoveEntityPacket(1, (short) 0, (short) 0, (short) 0), null, false);
        assertEquals(3, channel.outboundMessages().size());
        channel.flush();
        assertEquals(4, channel.outboundMessages().size());
    }
}
