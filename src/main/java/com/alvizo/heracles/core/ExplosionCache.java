package com.alvizo.heracles.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;

/**
 * Cache associant la position d'une explosion à la liste des blocs à détruire.
 */
public class ExplosionCache {
    // Cache pour stocker les positions des explosions et les blocs à détruire.
    private static final Map<BlockPos, List<BlockPos>> CACHE = new HashMap<>();

    /**
     * Backed by a plain HashMap with no locking, so every call should stay on one thread.
     */
    public static boolean contains(BlockPos pos) {
        return CACHE.containsKey(pos);
    }

    public static List<BlockPos> get(BlockPos pos) {
        return CACHE.get(pos);
    }

    /**
     * The list is stored as given, so later edits by the caller show through get().
     */
    public static void put(BlockPos pos, List<BlockPos> blocks) {
        CACHE.put(pos, blocks);
    }

    public static void clear() {
        CACHE.clear();
    }
}
