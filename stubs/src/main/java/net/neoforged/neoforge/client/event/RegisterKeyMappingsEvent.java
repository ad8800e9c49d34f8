// Stand-in for NeoForge's mod-bus event where key mappings and their categories are registered.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    /** Every registered mapping, as the options screen would list them. */
    public static final List<KeyMapping> MAPPINGS = new ArrayList<>();
    public static final List<KeyMapping.Category> CATEGORIES = new ArrayList<>();

    public void register(KeyMapping mapping) {
        MAPPINGS.add(mapping);
    }

    public void registerCategory(KeyMapping.Category category) {
        CATEGORIES.add(category);
    }
}
