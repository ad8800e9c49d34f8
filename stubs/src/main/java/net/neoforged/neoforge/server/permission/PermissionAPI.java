// Stand-in for NeoForge's permission API with no permission handler installed: each node's default resolver answers.
package net.neoforged.neoforge.server.permission;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.server.permission.nodes.PermissionDynamicContext;
import net.neoforged.neoforge.server.permission.nodes.PermissionNode;

public final class PermissionAPI {
    private static final Set<String> REGISTERED = new HashSet<>();

    private PermissionAPI() {
    }

    /** Called by the host with the nodes gathered at server start. */
    public static synchronized void initializePermissionAPI(Collection<PermissionNode<?>> nodes) {
        REGISTERED.clear();
        nodes.forEach(node -> REGISTERED.add(node.getNodeName()));
    }

    public static synchronized <T> T getPermission(ServerPlayer player, PermissionNode<T> node, PermissionDynamicContext<?>... context) {
        if (!REGISTERED.contains(node.getNodeName())) {
            throw new IllegalStateException("Attempted to query unregistered permission node " + node.getNodeName());
        }
        return node.getDefaultResolver().resolve(player, player.getUUID(), context);
    }
}
