// Stand-in for NeoForge's environment: the physical side, set once by NeoShim at start.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public final class FMLEnvironment {
    private static Dist dist = Dist.DEDICATED_SERVER;

    private FMLEnvironment() {
    }

    public static Dist getDist() {
        return dist;
    }

    public static void setDist(Dist value) {
        dist = value;
    }
}
