/*
 * Network counters for one server-side sampling window, plus the client's copy of the last values
 * received. Server code increments the counters. The server tick handler reads sent and saved
 * every 20 ticks and then calls resetTick, which zeroes every counter including the debug sums.
 * The client stores incoming values through updateClientDisplay and reads them back with its
 * getters.
 */
package com.alvizo.heracles.core;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Statistiques réseau côté serveur et valeurs affichées côté client.
 */
public class HeraclesTelemetry {

    // ── Compteurs réseau ──────────────────────────────────────────────────────
    private static final AtomicInteger packetsSentThisWindow = new AtomicInteger(0);
    private static final AtomicInteger packetsSavedThisWindow = new AtomicInteger(0);
    /**
     * Reset with the window like the others, but it is not part of the payload.
     */
    private static final AtomicInteger sendChangesCallsThisWindow = new AtomicInteger(0);

    public  static void recordSendChangesCall()  { sendChangesCallsThisWindow.incrementAndGet(); }
    public  static void recordPacketSent()    { packetsSentThisWindow.incrementAndGet(); }
    public  static void recordPacketSaved()   { packetsSavedThisWindow.incrementAndGet(); }
    public  static int  getSendChangesCalls() { return sendChangesCallsThisWindow.get(); }

    // ── Debug counters ───────────────────────────────────────────────────────
    private static volatile int dbgTotal   = 0;
    private static volatile int dbgMoved   = 0;
    private static volatile int dbgStill   = 0;

    public static void recordDebug(int total, int moved, int still) {
        // Adds onto the window's sums: calls with (10, 3, 7) then (5, 1, 4) give total 15, moved
        // 4, still 11.
        dbgTotal += total; dbgMoved += moved; dbgStill += still;
    }

    public static String getDebugLine() {
        return "entites total=" + dbgTotal + " | trackable moved=" + dbgMoved + " still=" + dbgStill;
    }

    public static int getServerSent() { return packetsSentThisWindow.get(); }
    public static int getServerSaved() { return packetsSavedThisWindow.get(); }

    /**
     * After this call, getDebugLine shows zeros until new records arrive.
     */
    public static void resetTick() {
        packetsSentThisWindow.set(0);
        packetsSavedThisWindow.set(0);
        sendChangesCallsThisWindow.set(0);
        dbgTotal = 0; dbgMoved = 0; dbgStill = 0;
    }

    // ── Réception Client ──────────────────────────────────────────────────────
    private static volatile int clientDisplaySent = 0;
    private static volatile int clientDisplaySaved = 0;

    /**
     * Replaces both values, so the client always shows the most recent one-second window.
     */
    public static void updateClientDisplay(int sent, int saved) {
        clientDisplaySent = sent;
        clientDisplaySaved = saved;
    }

    public static int getPacketsSent() { return clientDisplaySent; }
    public static int getPacketsSaved() { return clientDisplaySaved; }
}
