// Small working replacement for NeoShim: runs a NeoForge-style mod under the Fabric entrypoint.
package com.mitavex.neoshim;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.InterModProcessEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class NeoShim {
    /** The side comes from the system property neoshim.dist ("client" or "dedicated_server"). */
    public static final String DIST_PROPERTY = "neoshim.dist";
    private static final Map<String, IEventBus> MOD_BUSES = new ConcurrentHashMap<>();
    private static final Map<String, Object> MODS = new ConcurrentHashMap<>();

    private NeoShim() {
    }

    /**
     * Builds the mod bus, sets the dist, constructs the @Mod class with its IEventBus constructor, then posts the
     * mod-bus events in the loader's order: registry registration, payload registration, inter-mod messages, and on
     * a client the client setup events.
     */
    public static void bootstrap(String modId, Class<?> modClass) {
        Mod mod = modClass.getAnnotation(Mod.class);
        if (mod == null || !mod.value().equals(modId)) {
            throw new IllegalArgumentException(modClass.getName() + " is not annotated @Mod(\"" + modId + "\")");
        }
        FMLEnvironment.setDist("client".equalsIgnoreCase(System.getProperty(DIST_PROPERTY)) ? Dist.CLIENT : Dist.DEDICATED_SERVER);
        IEventBus modBus = BusBuilder.builder().build();
        MOD_BUSES.put(modId, modBus);
        try {
            MODS.put(modId, modClass.getConstructor(IEventBus.class).newInstance(modBus));
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Could not construct mod " + modId, exception);
        }
        BuiltInRegistries.ALL.forEach(registry -> modBus.post(new RegisterEvent(registry)));
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new InterModProcessEvent(modId));
        if (FMLEnvironment.getDist().isClient()) {
            modBus.post(new RegisterKeyMappingsEvent());
        }
    }

    public static boolean isLoaded(String modId) {
        return MODS.containsKey(modId);
    }

    /** Posts an event on a loaded mod's bus, as the loader does. */
    public static <T extends Event> T postModBusEvent(String modId, T event) {
        return MOD_BUSES.get(modId).post(event);
    }
}
