/*
 * Client-only mod entry whose sole work is logging a line during client setup, through a static
 * listener subscribed on the mod bus for the client side.
 */
package com.alvizo.heracles;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;

@Mod(value = Heracles.MODID, dist = Dist.CLIENT)
@EventBusSubscriber(modid = Heracles.MODID, value = Dist.CLIENT, bus = EventBusSubscriber.Bus.MOD)
public class HeraclesClient {
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        Heracles.LOGGER.info("Heracles mod client setup.");
    }
}
