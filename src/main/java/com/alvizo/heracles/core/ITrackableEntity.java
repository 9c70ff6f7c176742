package com.alvizo.heracles.core;

/**
 * This interface is used to track whether an entity has moved this tick.
 */
public interface ITrackableEntity {
    boolean heracles$hasMovedThisTick();
    /**
     * The flag is per tick, so callers set it back themselves.
     */
    void heracles$setMovedThisTick(boolean moved);
}
