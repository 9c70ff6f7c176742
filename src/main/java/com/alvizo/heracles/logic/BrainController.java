package com.alvizo.heracles.logic;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Gives each mob an AI status from its distance to the nearest player of its level: 0 within 16
 * blocks, 1 within 32, 2 beyond or with no player.
 */
public class BrainController {

    // Same bands as NetworkThrottlerMixin, squared.
    private static final double DIST_SQ_NEAR = 256.0;
    /**
     * Thresholds are squared distances: 16² = 256 and 32² = 1024, so no square root is taken per
     * mob.
     */
    private static final double DIST_SQ_MEDIUM = 1024.0;

    /**
     * Player positions per level, refreshed when the level's tick starts; both calls run on the
     * server thread.
     */
    private static final Map<Level, List<Vec3>> PLAYER_CACHE = new WeakHashMap<>();

    public static void updatePlayerCache(ServerLevel level) {
        // Replaces the level's whole list, so a player who left is gone after the next refresh.
        PLAYER_CACHE.put(level, level.players().stream().map(ServerPlayer::position).toList());
    }

    public static int getBrainStatus(Mob mob) {
        // Reads only the cache, so a player who joined since the level's tick started is not seen.
        List<Vec3> players = PLAYER_CACHE.getOrDefault(mob.level(), List.of());
        // No cached player leaves MAX_VALUE, which lands in status 2.
        double nearest = players.stream().mapToDouble(mob::distanceToSqr).min().orElse(Double.MAX_VALUE);

        if (nearest < DIST_SQ_NEAR) return 0;
        return nearest < DIST_SQ_MEDIUM ? 1 : 2;
    }
}
