package com.alvizo.heracles;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

class DisabledTest {

    @Test
    void disabledModLeavesTheGamesOwnBehaviour() throws Exception {
        MinecraftServer server = TestWorld.loadedServer();
        Heracles.ENABLED = false;
        MobAiTest.CountingGoal far = MobAiTest.mobAt(server.overworld(), 100);
        AtomicInteger blockEntityTicks = new AtomicInteger();
        ServerTickJobsTest.countingBlockEntity(server.overworld(), blockEntityTicks);

        TestWorld.tick(server, 150);
        assertEquals(150, far.ticks.get());
        assertEquals(Set.of(Thread.currentThread().getName()), far.threads);
        assertEquals(150, blockEntityTicks.get());
    }
}
