// Stand-in for what a player or command source may do: an op level.
package net.minecraft.server.permissions;

@FunctionalInterface
public interface PermissionSet {
    int level();

    default boolean hasPermission(Permission permission) {
        return level() >= permission.level();
    }
}
