// Stand-in for NeoForge's permission node: a named value with a default resolver.
package net.neoforged.neoforge.server.permission.nodes;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class PermissionNode<T> {
    private final String nodeName;
    private final PermissionType<T> type;
    private final PermissionResolver<T> defaultResolver;
    private Component readableName;
    private Component description;

    /**
     * The dynamics argument is ignored here, whereas NeoForge keeps those keys on the node.
     */
    public PermissionNode(String modId, String nodeName, PermissionType<T> type, PermissionResolver<T> defaultResolver, PermissionDynamicContextKey<?>... dynamics) {
        this.nodeName = modId + "." + nodeName;
        this.type = type;
        this.defaultResolver = defaultResolver;
    }

    public PermissionNode<T> setInformation(Component readableName, Component description) {
        this.readableName = readableName;
        this.description = description;
        return this;
    }

    public String getNodeName() {
        return nodeName;
    }

    public PermissionType<T> getType() {
        return type;
    }

    public PermissionResolver<T> getDefaultResolver() {
        return defaultResolver;
    }

    public Component getReadableName() {
        return readableName;
    }

    public Component getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return nodeName;
    }

    @FunctionalInterface
    public interface PermissionResolver<T> {
        T resolve(ServerPlayer player, UUID playerUUID, PermissionDynamicContext<?>... context);
    }
}
