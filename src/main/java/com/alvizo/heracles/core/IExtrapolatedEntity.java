package com.alvizo.heracles.core;

/**
 * Implémenté sur les entités pour savoir combien de ticks se sont écoulés
 * depuis leur dernière mise à jour réseau.
 */
public interface IExtrapolatedEntity {
    /** Réinitialise le compteur. */
    void heracles$resetNetworkTimer();
    /** Retourne le nombre de ticks écoulés depuis la dernière mise à jour réseau. */
    int heracles$getTicksSinceUpdate();
}
