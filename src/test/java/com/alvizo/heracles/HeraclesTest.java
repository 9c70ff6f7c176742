/*
 * Loads the mod once for the class while capturing standard error, then checks what loading set up
 * and how movement telemetry is counted. The telemetry test runs its own server and compares
 * entity updates sent with updates held back in each twenty-tick window.
 */
package com.alvizo.heracles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvizo.heracles.core.HeraclesEngine;
import com.alvizo.heracles.core.HeraclesTelemetry;
import com.alvizo.heracles.network.TelemetryPayload;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HeraclesTest {
    private static final ByteArrayOutputStream log = new ByteArrayOutputStream();

    @BeforeAll
    static void load() throws Exception {
        // Standard error is swapped only for the load and restored in finally, so output goes back
        // to the console even if loading throws; log keeps what was written.
        PrintStream err = System.err;
        System.setErr(new PrintStream(log, true));
        try {
            ModLoader.loadMods();
        } finally {
            System.setErr(err);
        }
    }

    @Test
    void clientLoadRunsBothSetupsStartsTheEngineAndRegistersTelemetry() {
        assertTrue(log.toString().contains("HERACLES ENGINE: ACTIVE"), log.toString());
        assertTrue(log.toString().contains("Heracles mod client setup."), log.toString());
        assertNotNull(HeraclesEngine.getInstance().getLogicPool());

        var registration = NetworkRegistry.getRegistration(TelemetryPayload.TYPE.id());
        assertEquals("1", registration.version());
        assertTrue(registration.optional());
        assertEquals(PacketFlow.CLIENTBOUND, registration.flow());
    }

    @Test
    void everyTwentyTicksTheClientGetsTheWindowsMovedAndStillCounts() {
        MinecraftServer server = new MinecraftServer();
        ServerLevel level = server.overworld();
        TestWorld.join(server, 0, 0, 0);
        level.addFreshEntity(new FallingBlockEntity(level, 0.5, 200, 0.5, Blocks.SAND.defaultBlockState()));
        level.addFreshEntity(new ItemEntity(level, 5.5, 0, 0.5, new ItemStack(Items.COAL, 1)));

        // Every entity starts flagged as moved, so the player and the item count once as moved.
        TestWorld.tick(server, 19);
        // Counts are published only on the twentieth tick, so nothing shows after 19.
        assertEquals(0, HeraclesTelemetry.getPacketsSent());
        TestWorld.tick(server, 1);
        // The falling sand sends all 20 ticks; the player and the item send once and are held back
        // on the other 19 ticks each, which gives 38 saved.
        assertEquals(20 + 2, HeraclesTelemetry.getPacketsSent());
        assertEquals(19 * 2, HeraclesTelemetry.getPacketsSaved());

        // The figures are per window, not running totals: the player and item are now held back
        // all 20 ticks, giving 40 saved, and only the sand's 20 are sent.
        TestWorld.tick(server, 20);
        assertEquals(20, HeraclesTelemetry.getPacketsSent());
        assertEquals(20 * 2, HeraclesTelemetry.getPacketsSaved());
    }
}
