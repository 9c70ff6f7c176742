// Stand-in for Minecraft 1.21.1: ticks the goals that can run, in priority order.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class GoalSelector {
    private final List<Map.Entry<Integer, Goal>> goals = new ArrayList<>();

    public void addGoal(int priority, Goal goal) {
        goals.add(Map.entry(priority, goal));
        goals.sort(Map.Entry.comparingByKey(Comparator.naturalOrder()));
    }

    public void tick() {
        for (Map.Entry<Integer, Goal> entry : goals) {
            // No start, stop or flag locking, unlike the game's selector.
            if (entry.getValue().canUse()) entry.getValue().tick();
        }
    }
}
