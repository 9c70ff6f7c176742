/*
 * Process-wide singleton that holds two thread pools and a queue of pending block changes. start
 * creates the instance once, and getInstance returns null until then. Any thread may queue a
 * change. processPendingBlockChanges drains the queue in first-in order, capped per call. shutdown
 * stops both pools but keeps the instance, so a later start does not rebuild it.
 */
package com.alvizo.heracles.core;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HeraclesEngine {
    private static HeraclesEngine INSTANCE;

    public static final Logger LOGGER = LoggerFactory.getLogger(HeraclesEngine.class);
    /**
     * Each thread sees its own flag, starting at false.
     */
    public static final ThreadLocal<Boolean> SKIP_AI_ON_MAIN_THREAD = ThreadLocal.withInitial(() -> false);


    private final ExecutorService logicPool;
    private final ExecutorService simulationPool;

    private boolean isRunning = false;

    // Block change queuing
    private static final int MAX_BLOCKS_PER_TICK = 5000;
    /**
     * Lock-free queue, so producers on any thread can offer while the draining thread polls.
     */
    private final ConcurrentLinkedQueue<BlockChange> pendingBlockChanges = new ConcurrentLinkedQueue<>();

    private static class BlockChange {
        final Level level;
        final BlockPos pos;
        final boolean remove;

        BlockChange(Level level, BlockPos pos, boolean remove) {
            this.level = level;
            this.pos = pos;
            this.remove = remove;
        }
    }

    private HeraclesEngine() {
        // Virtual Threads - Un thread par tâche
        ThreadFactory virtualFactory = Thread.ofVirtual().name("Heracles-Logic-", 0).factory();
        // Every submitted task gets its own new virtual thread, named Heracles-Logic-0,
        // Heracles-Logic-1 and so on.
        this.logicPool = Executors.newThreadPerTaskExecutor(virtualFactory);

        // SIMULATION AVEC VOL DE TRAVAIL (Work-Stealing)
        this.simulationPool = Executors.newWorkStealingPool();
    }

    public static void start() {
        // A second call finds INSTANCE set and does nothing.
        if (INSTANCE == null) {
            INSTANCE = new HeraclesEngine();
            INSTANCE.isRunning = true;
            LOGGER.info("[Heracles] Core Engine Started.");
        }
    }

    public static HeraclesEngine getInstance() {
        return INSTANCE;
    }

    public ExecutorService getLogicPool() {
        return logicPool;
    }

    public ExecutorService getSimulationPool() {
        return simulationPool;
    }

    // Queue block changes for batched processing
    public void queueBlockChange(Level level, BlockPos pos, boolean remove) {
        pendingBlockChanges.offer(new BlockChange(level, pos, remove));
    }

    // Process up to MAX_BLOCKS_PER_TICK pending block changes
    public void processPendingBlockChanges() {
        int processed = 0;
        // Caps one call at 5000 entries; with 12000 queued, three calls drain 5000, 5000 and 2000.
        while (processed < MAX_BLOCKS_PER_TICK) {
            BlockChange change = pendingBlockChanges.poll();
            if (change == null) break;

            try {
                // Only server-side levels are touched, and entries with remove false are dequeued
                // and counted but change nothing.
                if (!change.level.isClientSide() && change.level.getBlockState(change.pos) != null) {
                    if (change.remove) {
                        change.level.removeBlock(change.pos, false);
                    }
                }
            } catch (Exception e) {
                // ignore
            }

            // Entries that threw are also counted, so they use up part of the cap.
            processed++;
        }
    }

    // Get pending changes count
    public int getPendingBlockChangeCount() {
        return pendingBlockChanges.size();
    }

    public static void shutdown() {
        if (INSTANCE != null) {
            INSTANCE.isRunning = false;
            // Already submitted tasks may still finish; new submissions are rejected.
            INSTANCE.logicPool.shutdown();
            INSTANCE.simulationPool.shutdown();
            LOGGER.info("Heracles Engine: Systems Offline.");
        }
    }
}
