// Stand-in for NeoForge's DeferredHolder: a registry entry bound when its registry's RegisterEvent runs.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final Identifier id;
    private T value;

    DeferredHolder(Identifier id) {
        this.id = id;
    }

    /**
     * The value is set only by DeferredRegister here, whereas NeoForge looks it up in the registry
     * by key.
     */
    void bind(T value) {
        this.value = value;
    }

    public Identifier getId() {
        return id;
    }

    public boolean isBound() {
        return value != null;
    }

    @Override
    public T get() {
        if (value == null) throw new NullPointerException("Trying to access unbound value: " + id);
        return value;
    }

    public T value() {
        return get();
    }
}
