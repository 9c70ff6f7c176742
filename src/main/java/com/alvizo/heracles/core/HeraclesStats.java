/*
 * Per-tick thread statistics. startTick empties the set of thread names and clears the two flags.
 * trackThread adds names, so a repeated name counts once. endTick publishes the number of distinct
 * names to displayThreads.
 */
package com.alvizo.heracles.core;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class HeraclesStats {
    public static boolean isTimeDilationActive = false;
    public static int asyncTasksCompleted = 0;
    public static final int CORE_COUNT = Runtime.getRuntime().availableProcessors();
    
    private static final Set<String> activeThreadsSet = Collections.synchronizedSet(new HashSet<>());
    public static int displayThreads = 0;

    public static void trackThread(String threadName) {
        activeThreadsSet.add(threadName);
    }

    public static void startTick() {
        activeThreadsSet.clear();
        isTimeDilationActive = false;
        asyncTasksCompleted = 0;
    }

    public static void endTick() {
        displayThreads = activeThreadsSet.size();
    }
}
