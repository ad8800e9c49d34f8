// Stand-in for a piece of extra context passed with a permission check.
package net.neoforged.neoforge.server.permission.nodes;

public record PermissionDynamicContext<T>(PermissionDynamicContextKey<T> dynamic, T value) {
}
