// Stand-in for NeoForge's permission gathering events.
package net.neoforged.neoforge.server.permission.events;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.server.permission.nodes.PermissionNode;

public abstract class PermissionGatherEvent extends Event {
    public static class Nodes extends PermissionGatherEvent {
        private final List<PermissionNode<?>> nodes = new ArrayList<>();

        public void addNodes(Collection<? extends PermissionNode<?>> toAdd) {
            nodes.addAll(toAdd);
        }

        /**
         * No duplicate check here, whereas NeoForge rejects a node name added twice.
         */
        public void addNodes(PermissionNode<?>... toAdd) {
            nodes.addAll(List.of(toAdd));
        }

        public List<PermissionNode<?>> getNodes() {
            return nodes;
        }
    }
}
