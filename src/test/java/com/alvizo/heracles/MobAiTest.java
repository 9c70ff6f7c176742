/*
 * Checks that mob goals run on the engine's logic pool and that how often they tick depends on the
 * mob's distance to the nearest player. Each mob gets one goal that counts its ticks and records
 * thread names, which the test reads once the pool has caught up.
 */
package com.alvizo.heracles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

import org.junit.jupiter.api.Test;

class MobAiTest {

    /**
     * Counts its ticks and the threads they ran on.
     */
    static class CountingGoal extends Goal {
        final AtomicInteger ticks = new AtomicInteger();
        final Set<String> threads = ConcurrentHashMap.newKeySet();

        @Override
        public boolean canUse() {
            return true;
        }

        @Override
        public void tick() {
            ticks.incrementAndGet();
            threads.add(Thread.currentThread().getName());
        }
    }

    /**
     * The mob sits on the x axis, so with the player at the origin x is its distance; canUse
     * always true keeps the goal running.
     */
    static CountingGoal mobAt(ServerLevel level, double x) {
        Mob mob = new Mob(EntityType.ZOMBIE, level) {};
        mob.setPos(x, 0, 0);
        CountingGoal goal = new CountingGoal();
        mob.goalSelector.addGoal(1, goal);
        level.addFreshEntity(mob);
        return goal;
    }

    @Test
    void goalsTickOnTheLogicPoolAtTheRateOfTheirDistanceBand() throws Exception {
        MinecraftServer server = TestWorld.loadedServer();
        TestWorld.join(server, 0, 0, 0);
        CountingGoal near = mobAt(server.overworld(), 8);
        CountingGoal medium = mobAt(server.overworld(), 20);
        CountingGoal far = mobAt(server.overworld(), 40);
        MinecraftServer empty = new MinecraftServer();
        CountingGoal alone = mobAt(empty.overworld(), 0);

        TestWorld.tick(server, 40);
        TestWorld.tick(empty, 40);
        // Squared distances are 64, 400 and 1600, so the bands are 0, 1 and 2: every one of 40
        // ticks, two of 40, and none. await returns on timeout without failing, so the assertions
        // below do the checking.
        TestWorld.await(() -> near.ticks.get() == 40 && medium.ticks.get() == 2);
        assertEquals(40, near.ticks.get());
        assertEquals(2, medium.ticks.get());
        assertEquals(0, far.ticks.get());
        assertEquals(0, alone.ticks.get(), "no player in the level");
        assertTrue(near.threads.stream().allMatch(name -> name.startsWith("Heracles-Logic-")), near.threads.toString());
    }
}
