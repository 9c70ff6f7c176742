// Stand-in for NeoForge 21.1: the dist this game runs as, set by the loader's agent.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
}
