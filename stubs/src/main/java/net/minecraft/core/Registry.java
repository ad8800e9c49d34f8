// Stand-in for a Minecraft registry: entries by identifier, filled by vanilla constants and the mod's DeferredRegisters.
package net.minecraft.core;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, T> byId = new LinkedHashMap<>();
    private final Map<T, Identifier> byValue = new LinkedHashMap<>();
    private final Map<TagKey<T>, Set<T>> tags = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public synchronized <V extends T> V register(Identifier id, V value) {
        // Registration is accepted at any time; Minecraft rejects it once the registry is frozen
        // after loading.
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    public synchronized void bindTag(TagKey<T> tag, T value) {
        tags.computeIfAbsent(tag, ignored -> new HashSet<>()).add(value);
    }

    public synchronized boolean isInTag(TagKey<T> tag, T value) {
        return tags.getOrDefault(tag, Set.of()).contains(value);
    }

    public Identifier getKey(T value) {
        return byValue.get(value);
    }

    public T getValue(Identifier id) {
        // An unknown id gives null here; Minecraft's block and item registries return their
        // default entry, air, instead.
        return byId.get(id);
    }

    public Optional<T> getOptional(Identifier id) {
        return Optional.ofNullable(byId.get(id));
    }

    public boolean containsKey(Identifier id) {
        return byId.containsKey(id);
    }

    public Set<Identifier> keySet() {
        return byId.keySet();
    }

    public Stream<T> stream() {
        return byId.values().stream();
    }

    @Override
    public java.util.Iterator<T> iterator() {
        return byId.values().iterator();
    }
}
