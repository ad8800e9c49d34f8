// Stand-in for Fabric Loader: reads each fabric.mod.json on the classpath and runs its "main" entrypoints.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import net.fabricmc.api.ModInitializer;

public final class ModLoading {
    private static final List<String> LOADED = new ArrayList<>();

    private ModLoading() {
    }

    /** Loads the mods once per process; returns their ids. */
    public static synchronized List<String> loadMods() {
        if (!LOADED.isEmpty()) return LOADED;
        try {
            Enumeration<URL> manifests = ModLoading.class.getClassLoader().getResources("fabric.mod.json");
            while (manifests.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(manifests.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject manifest = JsonParser.parseReader(reader).getAsJsonObject();
                    JsonObject entrypoints = manifest.has("entrypoints") ? manifest.getAsJsonObject("entrypoints") : new JsonObject();
                    // Only the "main" entrypoints run here, each made with its public no-argument
                    // constructor; unlike Fabric Loader, "client" and "server" entrypoints and
                    // "Class::member" references are not handled.
                    if (entrypoints.has("main")) {
                        for (JsonElement entry : entrypoints.getAsJsonArray("main")) {
                            String className = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
                            ModInitializer initializer = (ModInitializer) Class.forName(className).getConstructor().newInstance();
                            initializer.onInitialize();
                        }
                    }
                    LOADED.add(manifest.get("id").getAsString());
                }
            }
        } catch (Exception exception) {
            throw new IllegalStateException("Could not load mods", exception);
        }
        return LOADED;
    }
}
