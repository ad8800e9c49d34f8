// Stand-in for NeoForge's permission value types.
package net.neoforged.neoforge.server.permission.nodes;

public final class PermissionTypes {
    public static final PermissionType<Boolean> BOOLEAN = new PermissionType<>(Boolean.class, "boolean");

    private PermissionTypes() {
    }
}
