package com.alvizo.heracles.core;

/**
 * Interface pour suivre l'état d'inactivité d'un BlockEntity.
 */
public interface IStasisBlockEntity {
    int heracles$getIdleTicks();
    /**
     * Idle count grows per call until heracles$wakeUp() is called.
     */
    void heracles$incrementIdleTicks();
    void heracles$wakeUp();
}
