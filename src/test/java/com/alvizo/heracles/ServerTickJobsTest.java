/*
 * Checks the engine's changes to per-tick server work: idle block entities are paused, furnace
 * recipe lookups run on the simulation pool and are cached, falling blocks in open air take a
 * faster step, still hopper minecarts scan less often, and queued block removals are capped per
 * call. Helpers put block entities and entities straight into a loaded server's overworld; the
 * tests tick the server and read counters, slots or positions.
 */
package com.alvizo.heracles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvizo.heracles.core.HeraclesEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ForkJoinWorkerThread;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.vehicle.MinecartHopper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.FurnaceBlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class ServerTickJobsTest {

    /**
     * The ticker only counts and never calls setChanged, so the block entity looks idle unless the
     * test marks it.
     */
    static BlockEntity countingBlockEntity(Level level, AtomicInteger ticks) {
        BlockEntity blockEntity = new BlockEntity(BlockEntityType.FURNACE, new BlockPos(0, 0, 0), Blocks.FURNACE.defaultBlockState()) {};
        blockEntity.setLevel(level);
        level.addBlockEntityTicker(new LevelChunk.BoundTickingBlockEntity<>(blockEntity, (lvl, pos, state, be) -> ticks.incrementAndGet()));
        return blockEntity;
    }

    /**
     * A ticking furnace with one coal, in a level that has only the given recipes.
     */
    static FurnaceBlockEntity furnace(ServerLevel level, SmeltingRecipe... recipes) {
        List<RecipeHolder<?>> holders = new ArrayList<>();
        // Ids are taken from the list size before each add, giving test:recipe0, test:recipe1 and
        // so on in argument order.
        for (SmeltingRecipe recipe : recipes) holders.add(new RecipeHolder<>(ResourceLocation.fromNamespaceAndPath("test", "recipe" + holders.size()), recipe));
        level.getRecipeManager().replaceRecipes(holders);
        FurnaceBlockEntity furnace = new FurnaceBlockEntity(new BlockPos(0, 0, 0), Blocks.FURNACE.defaultBlockState());
        furnace.setLevel(level);
        level.addBlockEntityTicker(new LevelChunk.BoundTickingBlockEntity<>(furnace, AbstractFurnaceBlockEntity::serverTick));
        // Slot 1 gets the only fuel; tests put input in slot 0 and read results from slot 2.
        furnace.setItem(1, new ItemStack(Items.COAL, 1));
        return furnace;
    }

    @Test
    void idleBlockEntityStopsAfter101TicksUntilSetChangedOnServerLevelsOnly() throws Exception {
        MinecraftServer server = TestWorld.loadedServer();
        AtomicInteger ticks = new AtomicInteger();
        BlockEntity idle = countingBlockEntity(server.overworld(), ticks);
        TestWorld.tick(server, 150);
        // Ticking stops at 101 of 150; setChanged allows another 101, so 202 although 150 more
        // ticks pass.
        assertEquals(101, ticks.get());
        idle.setChanged();
        TestWorld.tick(server, 150);
        assertEquals(202, ticks.get());

        ClientLevel client = new ClientLevel();
        AtomicInteger clientTicks = new AtomicInteger();
        countingBlockEntity(client, clientTicks);
        for (int i = 0; i < 150; i++) client.tickEntities();
        assertEquals(150, clientTicks.get());

        // A lit furnace is working, so it cooks an item that takes longer than the grace period.
        FurnaceBlockEntity furnace = furnace(server.overworld(), new SmeltingRecipe(Items.RAW_IRON, new ItemStack(Items.IRON_INGOT, 1), 150));
        furnace.setItem(0, new ItemStack(Items.RAW_IRON, 1));
        // cook gives up after 200 ticks, so a pause at tick 101 would leave slot 2 empty.
        cook(server, furnace, 1);
        assertEquals(1, furnace.getItem(2).getCount());
    }

    /**
     * Ticks one at a time with a millisecond's sleep so pool work can finish, until slot 2 reaches
     * the count or 200 ticks pass; it never fails itself.
     */
    private static void cook(MinecraftServer server, FurnaceBlockEntity furnace, int output) throws InterruptedException {
        for (int i = 0; i < 200 && furnace.getItem(2).getCount() < output; i++) {
            TestWorld.tick(server, 1);
            Thread.sleep(1);
        }
    }

    @Test
    void furnaceWaitsForTheLookupOnTheSimulationPoolThenCooksWithTheCachedRecipe() throws Exception {
        MinecraftServer server = TestWorld.loadedServer();
        ServerLevel level = server.overworld();
        CountDownLatch release = new CountDownLatch(1);
        List<Thread> lookups = new CopyOnWriteArrayList<>();
        // Every call of matches records its thread and waits on the latch, so the test can hold a
        // lookup in flight and count lookups.
        SmeltingRecipe iron = new SmeltingRecipe(Items.RAW_IRON, new ItemStack(Items.IRON_INGOT, 1), 10) {
            @Override
            public boolean matches(SingleRecipeInput input, Level recipeLevel) {
                // The first recipe is tried on every lookup; the first lookup is held until released.
                lookups.add(Thread.currentThread());
                try {
                    release.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return super.matches(input, recipeLevel);
            }
        };
        SmeltingRecipe gold = new SmeltingRecipe(Items.RAW_GOLD, new ItemStack(Items.GOLD_INGOT, 1), 10);
        FurnaceBlockEntity furnace = furnace(level, iron, gold);
        furnace.setItem(0, new ItemStack(Items.RAW_IRON, 2));

        TestWorld.tick(server, 5);
        TestWorld.await(() -> !lookups.isEmpty());
        assertEquals(1, furnace.getItem(1).getCount(), "no fuel burnt while the lookup runs");
        // The cast throws unless the lookup ran on a fork-join worker thread.
        assertSame(HeraclesEngine.getInstance().getSimulationPool(), ((ForkJoinWorkerThread) lookups.get(0)).getPool());
        release.countDown();
        cook(server, furnace, 2);
        assertTrue(furnace.getItem(2).is(Items.IRON_INGOT));
        assertEquals(2, furnace.getItem(2).getCount());
        // One lookup for two ingots shows the recipe found for the first item was reused.
        assertEquals(1, lookups.size(), "both items cooked with one lookup");

        // A tick that sees the emptied input clears the cache, so the same item is looked up again.
        TestWorld.tick(server, 1);
        furnace.setItem(0, new ItemStack(Items.RAW_IRON, 1));
        cook(server, furnace, 3);
        assertEquals(2, lookups.size());

        // Output is emptied so that a count of 1 can only come from a new gold ingot.
        furnace.setItem(2, ItemStack.EMPTY);
        furnace.setItem(0, new ItemStack(Items.RAW_GOLD, 1));
        cook(server, furnace, 1);
        assertTrue(furnace.getItem(2).is(Items.GOLD_INGOT));
        // The gold lookup adds an entry too, since the iron recipe is tried first on every lookup.
        assertEquals(3, lookups.size());

        furnace.setItem(2, ItemStack.EMPTY);
        furnace.setItem(0, new ItemStack(Items.STICK, 1));
        cook(server, furnace, 1);
        assertTrue(furnace.getItem(2).isEmpty(), "no recipe, nothing cooked");
        assertEquals(1, furnace.getItem(0).getCount());
    }

    private static FallingBlockEntity fall(ServerLevel level, double x, double y, boolean hurtEntities) {
        FallingBlockEntity block = new FallingBlockEntity(level, x, y, 0.5, Blocks.SAND.defaultBlockState());
        block.hurtEntities = hurtEntities;
        level.addFreshEntity(block);
        return block;
    }

    @Test
    void fallingBlockTakesTheFastPathEverySecondTickOnlyInOpenAir() throws Exception {
        MinecraftServer server = TestWorld.loadedServer();
        ServerLevel level = server.overworld();
        FallingBlockEntity open = fall(level, 0.5, 100, false);
        FallingBlockEntity hurting = fall(level, 10.5, 100, true);
        // Follows the game's vertical motion: each tick subtracts gravity 0.04, then multiplies by
        // drag 0.98.
        double velocity = 0;
        for (int tick = 1; tick <= 20; tick++) {
            double openY = open.getY();
            double hurtingY = hurting.getY();
            TestWorld.tick(server, 1);
            // The game moves by the velocity before drag; the fast path by the velocity after it.
            double gameStep = velocity - 0.04;
            velocity = gameStep * 0.98;
            // Tick 1 moves the open block -0.04 and leaves velocity -0.0392; tick 2 moves it
            // -0.077616, that is -0.0792 times 0.98.
            assertEquals(tick % 2 == 0 ? velocity : gameStep, open.getY() - openY, 1.0E-9, "tick " + tick);
            assertEquals(velocity, open.getDeltaMovement().y, 1.0E-9);
            assertEquals(gameStep, hurting.getY() - hurtingY, 1.0E-9);
        }
        assertEquals(20, open.time);

        level.setBlock(new BlockPos(20, 0, 0), Blocks.STONE.defaultBlockState(), 3);
        // Dropped three blocks above stone, the sand must land within 20 ticks: the entity is
        // removed and a sand block set at y 1.
        FallingBlockEntity nearGround = fall(level, 20.5, 3, false);
        TestWorld.tick(server, 20);
        assertTrue(nearGround.isRemoved());
        assertSame(Blocks.SAND, level.getBlockState(new BlockPos(20, 1, 0)).getBlock());
    }

    private static MinecartHopper cartOnItems(ServerLevel level, double x, Vec3 motion) {
        MinecartHopper cart = new MinecartHopper(level, x, 0, 0.5);
        cart.setDeltaMovement(motion);
        level.addFreshEntity(cart);
        // Fifty coal items on the cart's spot, so supply outlasts the 40-tick test.
        for (int i = 0; i < 50; i++) level.addFreshEntity(new ItemEntity(level, x, 0, 0.5, new ItemStack(Items.COAL, 1)));
        return cart;
    }

    @Test
    void hopperMinecartScansOneTickInTwentyWhileStillAndEveryTickWhileMoving() throws Exception {
        MinecraftServer server = TestWorld.loadedServer();
        ServerLevel level = server.overworld();
        MinecartHopper still = cartOnItems(level, 0.5, Vec3.ZERO);
        MinecartHopper moving = cartOnItems(level, 10.5, new Vec3(0.015, 0, 0));
        MinecartHopper disabled = cartOnItems(level, 20.5, Vec3.ZERO);
        disabled.setEnabled(false);
        TestWorld.tick(server, 40);
        // Over 40 ticks a still cart gets two scans, one per 20 ticks, while a moving cart scans
        // every tick.
        assertEquals(2, still.getItem(0).getCount());
        assertEquals(40, moving.getItem(0).getCount());
        assertTrue(disabled.getItem(0).isEmpty());
    }

    @Test
    void queuedRemovalsRunAtMost5000ACallOnServerLevelsOnly() throws Exception {
        MinecraftServer server = TestWorld.loadedServer();
        ServerLevel level = server.overworld();
        ClientLevel client = new ClientLevel();
        HeraclesEngine engine = HeraclesEngine.getInstance();
        // 5001 removals, one more than a single call handles.
        for (int x = 0; x < 5001; x++) {
            level.setBlock(new BlockPos(x, 0, 0), Blocks.STONE.defaultBlockState(), 3);
            engine.queueBlockChange(level, new BlockPos(x, 0, 0), true);
        }
        BlockPos kept = new BlockPos(0, 5, 0);
        level.setBlock(kept, Blocks.STONE.defaultBlockState(), 3);
        client.setBlock(kept, Blocks.STONE.defaultBlockState(), 3);
        // kept is queued with remove false on the server level and with remove true on a client
        // level.
        engine.queueBlockChange(level, kept, false);
        engine.queueBlockChange(client, kept, true);

        engine.processPendingBlockChanges();
        // The first call runs 5000 in queue order, through x 4999, leaving the last removal and
        // both kept entries: 3.
        assertEquals(3, engine.getPendingBlockChangeCount());
        assertTrue(level.getBlockState(new BlockPos(4999, 0, 0)).isAir());
        assertFalse(level.getBlockState(new BlockPos(5000, 0, 0)).isAir());
        engine.processPendingBlockChanges();
        // The second call empties the queue, so entries that change nothing are still taken off
        // it.
        assertEquals(0, engine.getPendingBlockChangeCount());
        assertTrue(level.getBlockState(new BlockPos(5000, 0, 0)).isAir());
        assertFalse(level.getBlockState(kept).isAir(), "remove=false changes nothing");
        assertFalse(client.getBlockState(kept).isAir(), "client levels are skipped");
    }
}
