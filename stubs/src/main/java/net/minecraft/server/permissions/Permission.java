// Stand-in for a permission that the command system checks: the op level it needs.
package net.minecraft.server.permissions;

public record Permission(int level) {
}
