/*
 * With the global switch off, a server run must keep the game's own behaviour: the far mob's goal
 * runs every tick on the test thread, the idle block entity is never paused after 101 ticks, and
 * the furnace cooks through the game's own recipe lookup.
 */
package com.alvizo.heracles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;

import org.junit.jupiter.api.Test;

class DisabledTest {

    @Test
    void disabledModLeavesTheGamesOwnBehaviour() throws Exception {
        MinecraftServer server = TestWorld.loadedServer();
        Heracles.ENABLED = false;
        // No player joins, so with the switch on this mob's goals would not tick at all.
        MobAiTest.CountingGoal far = MobAiTest.mobAt(server.overworld(), 100);
        AtomicInteger blockEntityTicks = new AtomicInteger();
        ServerTickJobsTest.countingBlockEntity(server.overworld(), blockEntityTicks);
        FurnaceBlockEntity furnace = ServerTickJobsTest.furnace(server.overworld(), new SmeltingRecipe(Items.RAW_IRON, new ItemStack(Items.IRON_INGOT, 1), 10));
        furnace.setItem(0, new ItemStack(Items.RAW_IRON, 1));

        TestWorld.tick(server, 150);
        assertEquals(150, far.ticks.get());
        assertEquals(Set.of(Thread.currentThread().getName()), far.threads);
        assertEquals(150, blockEntityTicks.get());
        assertTrue(furnace.getItem(2).is(Items.IRON_INGOT), "the game's own recipe lookup");
    }
}
