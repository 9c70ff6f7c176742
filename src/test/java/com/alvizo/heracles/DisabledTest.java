package com.alvizo.heracles;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.chunk.LevelChunk;

import org.junit.jupiter.api.Test;

class DisabledTest {

    @Test
    void disabledModLeavesTheGamesOwnBehaviour() throws Exception {
        MinecraftServer server = TestWorld.loadedServer();
        Heracles.ENABLED = false;
        MobAiTest.CountingGoal far = MobAiTest.mobAt(server.overworld(), 100);
        AtomicInteger blockEntityTicks = new AtomicInteger();
        BlockEntity idle = new BlockEntity(BlockEntityType.FURNACE, new BlockPos(0, 0, 0), Blocks.FURNACE.defaultBlockState()) {};
        idle.setLevel(server.overworld());
        server.overworld().addBlockEntityTicker(new LevelChunk.BoundTickingBlockEntity<>(idle, (level, pos, state, be) -> blockEntityTicks.incrementAndGet()));

        TestWorld.tick(server, 150);
        assertEquals(150, far.ticks.get());
        assertEquals(Set.of(Thread.currentThread().getName()), far.threads);
        assertEquals(150, blockEntityTicks.get());
    }
}
