/*
 * Mod entry point that wires up its listeners and starts the core engine, then once per second
 * pushes network counters to every online player. The constructor adds setup and payload listeners
 * to the mod bus and a post-tick listener to the game bus. It starts the engine only if ENABLED is
 * true at that moment. On every 20th post-tick, the sent and saved counts are read, wrapped in one
 * TelemetryPayload for all players, and only then reset. This way each payload carries a whole
 * window.
 */
package com.alvizo.heracles;

import com.alvizo.heracles.core.HeraclesEngine;
import com.alvizo.heracles.core.HeraclesTelemetry;
import com.alvizo.heracles.network.TelemetryPayload;
import com.mojang.logging.LogUtils;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.slf4j.Logger;

@Mod(Heracles.MODID)
public class Heracles {
    public static final String MODID = "heracles";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Read once in the constructor to decide whether to start the engine, and again in commonSetup
     * only for logging; changing it later starts or stops nothing.
     */
    public static boolean ENABLED = true;

    // Statistiques (Compteur serveur)
    private static final AtomicInteger tickCount = new AtomicInteger(0);

    public Heracles(IEventBus modEventBus, ModContainer container) {
        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::registerPayloads);
        NeoForge.EVENT_BUS.addListener(this::onServerTickPost);

        if (ENABLED) HeraclesEngine.start();
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        LOGGER.info(ENABLED ? "HERACLES ENGINE: ACTIVE" : "HERACLES ENGINE: DISABLED");
    }

    private void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Protocol version "1"; optional() lets a connection go ahead even when the other side has
        // not registered this payload.
        PayloadRegistrar registrar = event.registrar("1").optional();

        registrar.playToClient(
                TelemetryPayload.TYPE,
                TelemetryPayload.CODEC,
                (payload, ctx) -> HeraclesTelemetry.updateClientDisplay(payload.sent(), payload.saved())
        );
    }

    private void onServerTickPost(ServerTickEvent.Post event) {
        // The counter starts at 0, so the first send happens on the 20th post-tick, then the 40th,
        // and so on, which is one second at 20 ticks per second.
        int tick = tickCount.incrementAndGet();

        // On envoie les stats toutes les 20 ticks (1 seconde)
        if (tick % 20 == 0) {
            int sentNow = HeraclesTelemetry.getServerSent();
            int savedNow = HeraclesTelemetry.getServerSaved();
            
            MinecraftServer server = event.getServer();
            TelemetryPayload payload = new TelemetryPayload(sentNow, savedNow);
            
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                try {
                    // A failed send to one player is swallowed so the rest of the list still
                    // receives the payload.
                    PacketDistributor.sendToPlayer(player, payload);
                } catch (Exception e) {
                    // Ignorer les erreurs d'envoi
                }
            }
            
            // On reset à la fin de la fenêtre d'échantillonnage
            HeraclesTelemetry.resetTick();
        }
    }
}
