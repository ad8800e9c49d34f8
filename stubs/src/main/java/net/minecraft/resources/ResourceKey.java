// Stand-in for Minecraft's ResourceKey: a registry name plus an entry's identifier.
package net.minecraft.resources;

/**
 * Keys are fresh records compared by value, while Minecraft interns them.
 */
public record ResourceKey<T>(Identifier registry, Identifier location) {
    public static <T> ResourceKey<T> create(ResourceKey<? extends net.minecraft.core.Registry<T>> registryKey, Identifier location) {
        return new ResourceKey<>(registryKey.location(), location);
    }

    public static <T> ResourceKey<net.minecraft.core.Registry<T>> createRegistryKey(Identifier location) {
        return new ResourceKey<>(Identifier.withDefaultNamespace("root"), location);
    }

    public Identifier identifier() {
        return location;
    }
}
