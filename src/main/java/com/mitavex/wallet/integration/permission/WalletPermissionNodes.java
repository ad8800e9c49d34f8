/*
 * Declares the boolean permission nodes in the nicktalewallet namespace. Each node is built by one
 * of five factories that differ only in the default resolver used when no permission handler
 * overrides the node. By default, allowAll and userFallback grant every player. adminFallback and
 * opFallback grant only an online player with gamemaster command permission. locked denies
 * everyone. ALL collects the nodes so that WalletPermissions can register them, so a new node must
 * also be added there.
 */
package com.mitavex.wallet.integration.permission;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.neoforged.neoforge.server.permission.nodes.PermissionDynamicContext;
import net.neoforged.neoforge.server.permission.nodes.PermissionDynamicContextKey;
import net.neoforged.neoforge.server.permission.nodes.PermissionNode;
import net.neoforged.neoforge.server.permission.nodes.PermissionTypes;

import org.jetbrains.annotations.Nullable;

public final class WalletPermissionNodes {
    /**
     * USER is granted to everyone by default. For non-player sources, WalletPermissions grants it
     * without a gamemaster check.
     */
    public static final PermissionNode<Boolean> USER = allowAll("user");
    /**
     * ADMIN defaults to gamemaster players only. When WalletPermissions finds ADMIN true, it
     * grants every other node as well.
     */
    public static final PermissionNode<Boolean> ADMIN = opFallback("admin");

    /**
     * The basic wallet actions are open to all players unless a permission handler denies them.
     */
    public static final PermissionNode<Boolean> WALLET_USE = userFallback("use");
    public static final PermissionNode<Boolean> WALLET_LANG = userFallback("lang");
    public static final PermissionNode<Boolean> WALLET_UI = userFallback("ui");
    /**
     * Coin nodes fall back to gamemaster permission, so ordinary players need a handler to grant
     * them.
     */
    public static final PermissionNode<Boolean> COIN_NORMAL = adminFallback("coin.normal");
    public static final PermissionNode<Boolean> COIN_VIP = adminFallback("coin.vip");

    /**
     * Viewing, setting and reloading wallets default to gamemaster players only.
     */
    public static final PermissionNode<Boolean> WALLET_SEE = adminFallback("wallet.see");
    public static final PermissionNode<Boolean> WALLET_SET = adminFallback("wallet.set");
    public static final PermissionNode<Boolean> WALLET_RELOAD = adminFallback("wallet.reload");

    /**
     * Protection: viewing, greetings, own backups and the stone home for every player; the rest
     * for admins. Instant stone home and no expiry are granted only by a permission handler.
     */
    public static final PermissionNode<Boolean> PROTECTION_VIEW = userFallback("protection.view");
    public static final PermissionNode<Boolean> PROTECTION_GREETING = userFallback("protection.greeting");
    public static final PermissionNode<Boolean> PROTECTION_BACKUPS = userFallback("protection.backups");
    public static final PermissionNode<Boolean> PROTECTION_STONEHOME = userFallback("protection.stonehome");
    public static final PermissionNode<Boolean> PROTECTION_SETOWNER = adminFallback("protection.setowner");
    public static final PermissionNode<Boolean> PROTECTION_RESTORE = adminFallback("protection.restore");
    public static final PermissionNode<Boolean> PROTECTION_BREAKSTONE = adminFallback("protection.breakstone");
    public static final PermissionNode<Boolean> PROTECTION_ADMIN = adminFallback("protection.admin");
    /**
     * These two resolve false for every player unless a handler grants them, or unless ADMIN or
     * gamemaster permission short-circuits the check in WalletPermissions.
     */
    public static final PermissionNode<Boolean> PROTECTION_STONEHOME_INSTANT = locked("protection.stonehome.instant");
    public static final PermissionNode<Boolean> PROTECTION_NOEXPIRY = locked("protection.noexpiry");

    /**
     * ALL must stay below the node fields. Static fields are initialised in textual order, so
     * placed earlier it would see nulls, and List.of rejects null elements. The list is immutable.
     */
    public static final List<PermissionNode<?>> ALL = List.of(
            USER,
            ADMIN,
            WALLET_USE,
            WALLET_LANG,
            WALLET_UI,
            COIN_NORMAL,
            COIN_VIP,
            WALLET_SEE,
            WALLET_SET,
            WALLET_RELOAD,
            PROTECTION_VIEW,
            PROTECTION_GREETING,
            PROTECTION_BACKUPS,
            PROTECTION_STONEHOME,
            PROTECTION_SETOWNER,
            PROTECTION_RESTORE,
            PROTECTION_BREAKSTONE,
            PROTECTION_ADMIN,
            PROTECTION_STONEHOME_INSTANT,
            PROTECTION_NOEXPIRY
    );

    private WalletPermissionNodes() {
    }

    /**
     * Each factory produces the full node name nicktalewallet.<suffix>, declares no dynamic
     * context keys, and attaches a readable name and description for permission tools.
     */
    private static PermissionNode<Boolean> allowAll(String suffix) {
        return new PermissionNode<>("nicktalewallet", suffix, PermissionTypes.BOOLEAN,
                WalletPermissionNodes::allowAllResolver, new PermissionDynamicContextKey[0])
                .setInformation(Component.literal("Mitavex Wallet " + suffix), Component.literal("Permission node nicktalewallet." + suffix));
    }

    private static PermissionNode<Boolean> userFallback(String suffix) {
        return new PermissionNode<>("nicktalewallet", suffix, PermissionTypes.BOOLEAN,
                WalletPermissionNodes::userFallbackResolver, new PermissionDynamicContextKey[0])
                .setInformation(Component.literal("Mitavex Wallet " + suffix), Component.literal("Permission node nicktalewallet." + suffix));
    }

    private static PermissionNode<Boolean> adminFallback(String suffix) {
        return new PermissionNode<>("nicktalewallet", suffix, PermissionTypes.BOOLEAN,
                WalletPermissionNodes::adminFallbackResolver, new PermissionDynamicContextKey[0])
                .setInformation(Component.literal("Mitavex Wallet " + suffix), Component.literal("Permission node nicktalewallet." + suffix));
    }

    private static PermissionNode<Boolean> opFallback(String suffix) {
        return new PermissionNode<>("nicktalewallet", suffix, PermissionTypes.BOOLEAN,
                WalletPermissionNodes::opFallbackResolver, new PermissionDynamicContextKey[0])
                .setInformation(Component.literal("Mitavex Wallet " + suffix), Component.literal("Permission node nicktalewallet." + suffix));
    }

    private static PermissionNode<Boolean> locked(String suffix) {
        return new PermissionNode<>("nicktalewallet", suffix, PermissionTypes.BOOLEAN,
                WalletPermissionNodes::lockedResolver, new PermissionDynamicContextKey[0])
                .setInformation(Component.literal("Mitavex Wallet " + suffix), Component.literal("Permission node nicktalewallet." + suffix));
    }

    /**
     * The resolvers match the signature PermissionNode expects for its default. player is null
     * when a permission is looked up by UUID alone.
     */
    private static Boolean allowAllResolver(@Nullable ServerPlayer player, UUID playerUUID, PermissionDynamicContext<?>... context) {
        return true;
    }

    private static Boolean userFallbackResolver(@Nullable ServerPlayer player, UUID playerUUID, PermissionDynamicContext<?>... context) {
        return true;
    }

    /**
     * An offline lookup has a null player and resolves false. Otherwise the player needs vanilla
     * gamemaster command permission.
     */
    private static Boolean adminFallbackResolver(@Nullable ServerPlayer player, UUID playerUUID, PermissionDynamicContext<?>... context) {
        return player != null && player.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER);
    }

    /**
     * Gives the same result as adminFallbackResolver.
     */
    private static Boolean opFallbackResolver(@Nullable ServerPlayer player, UUID playerUUID, PermissionDynamicContext<?>... context) {
        return player != null && player.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER);
    }

    /**
     * Always false, so only a permission handler can grant a node built with locked.
     */
    private static Boolean lockedResolver(@Nullable ServerPlayer player, UUID playerUUID, PermissionDynamicContext<?>... context) {
        return false;
    }
}
