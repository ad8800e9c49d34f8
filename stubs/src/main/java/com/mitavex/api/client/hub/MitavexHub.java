// Small working replacement for the Mitavex API's hub: the addon entries that mods register with it.
package com.mitavex.api.client.hub;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class MitavexHub {
    private static final List<Entry> ENTRIES = new CopyOnWriteArrayList<>();

    private MitavexHub() {
    }

    public static void register(Entry entry) {
        ENTRIES.add(entry);
    }

    public static List<Entry> entries() {
        return List.copyOf(ENTRIES);
    }

    public record Entry(String id, Supplier<Component> label, Supplier<ItemStack> icon, Runnable open) {
    }
}
