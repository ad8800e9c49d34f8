/*
 * Answers permission checks for command sources and players. Vanilla gamemaster permission and the
 * ADMIN node are each checked before the requested node, so either one grants everything. Every
 * declared node is handed to the permission system when it gathers nodes.
 */
package com.mitavex.wallet.integration.permission;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.server.permission.PermissionAPI;
import net.neoforged.neoforge.server.permission.events.PermissionGatherEvent;
import net.neoforged.neoforge.server.permission.nodes.PermissionDynamicContext;
import net.neoforged.neoforge.server.permission.nodes.PermissionNode;

public final class WalletPermissions {
    private WalletPermissions() {
    }

    /**
     * Player sources defer to the player check. Other sources, such as the console, pass if they
     * have gamemaster permission, and without it they pass only for USER.
     */
    public static boolean has(CommandSourceStack source, PermissionNode<Boolean> node) {
        if (source.getEntity() instanceof ServerPlayer player) {
            return has(player, node);
        }
        return source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER)
                || node == WalletPermissionNodes.USER;
    }

    public static boolean has(ServerPlayer player, PermissionNode<Boolean> node) {
        if (player == null) {
            return false;
        }
        // The order matters: gamemaster permission and then ADMIN both return early. This means
        // even locked nodes pass for operators or for players a handler grants ADMIN.
        if (player.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER)) {
            return true;
        }
        // ADMIN's default needs gamemaster permission, which was already checked above, so this
        // line only changes the result when a permission handler grants ADMIN.
        if (PermissionAPI.getPermission(player, WalletPermissionNodes.ADMIN, new PermissionDynamicContext[0])) {
            return true;
        }
        return PermissionAPI.getPermission(player, node, new PermissionDynamicContext[0]);
    }

    public static boolean hasUser(CommandSourceStack source) {
        return has(source, WalletPermissionNodes.USER);
    }

    public static boolean hasUser(ServerPlayer player) {
        return has(player, WalletPermissionNodes.USER);
    }

    public static boolean hasAdmin(CommandSourceStack source) {
        return has(source, WalletPermissionNodes.ADMIN);
    }

    public static boolean hasAdmin(ServerPlayer player) {
        return has(player, WalletPermissionNodes.ADMIN);
    }

    @SubscribeEvent
    public static void onPermissionNodes(PermissionGatherEvent.Nodes event) {
        event.addNodes(WalletPermissionNodes.ALL);
    }
}
