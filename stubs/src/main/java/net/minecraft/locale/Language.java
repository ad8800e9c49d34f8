// Stand-in for Minecraft's language table: English names from assets/<namespace>/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final Map<String, Map<String, String>> BY_NAMESPACE = new HashMap<>();

    private Language() {
    }

    /** The translation of key, or the key itself; the namespace is the key's second part (item.<ns>.x). */
    public static synchronized String translate(String key) {
        String[] parts = key.split("\\.");
        for (String namespace : parts) {
            String value = table(namespace).get(key);
            if (value != null) return value;
        }
        return key;
    }

    private static Map<String, String> table(String namespace) {
        return BY_NAMESPACE.computeIfAbsent(namespace, ns -> {
            Map<String, String> table = new HashMap<>();
            try (InputStream in = Language.class.getClassLoader().getResourceAsStream("assets/" + ns + "/lang/en_us.json")) {
                if (in != null) {
                    JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                    json.entrySet().forEach(entry -> table.put(entry.getKey(), entry.getValue().getAsString()));
                }
            } catch (Exception ignored) {
                // A missing or broken table leaves keys untranslated.
            }
            return table;
        });
    }
}
