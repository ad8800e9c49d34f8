/*
 * Builds the /wallet command tree and its handlers for opening the wallet screen, admin inspection
 * and balance setting, reload, per-player language and UI scale, and player-to-player payment.
 * Admin branches are gated by WalletPermissions nodes. Language and scale accept any player or a
 * gamemaster-level source, and pay has no requirement at all. Every handler except openSelf
 * fetches the shared MitavexWalletService through requireService. Handlers that change what the
 * player sees, namely language, scale and pay, then push a fresh sync through WalletNetwork so the
 * client matches the stored data.
 */
package com.mitavex.wallet.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mitavex.wallet.currency.CurrencyType;
import com.mitavex.wallet.data.MitavexWalletService;
import com.mitavex.wallet.data.WalletData;
import com.mitavex.wallet.gui.WalletLanguage;
import com.mitavex.wallet.integration.permission.WalletPermissionNodes;
import com.mitavex.wallet.integration.permission.WalletPermissions;
import com.mitavex.wallet.network.WalletNetwork;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;

public final class WalletCommand {
    private static final int SHOP_PAGE_SIZE = 8;

    private WalletCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Both the bare /wallet and /wallet open run openSelf, so the two forms behave the same.
        LiteralArgumentBuilder<CommandSourceStack> wallet = Commands.literal("wallet")
            .executes(context -> openSelf(context.getSource()))
            .then(Commands.literal("open")
                .executes(context -> openSelf(context.getSource())))

            .then(Commands.literal("see")
                .requires(source -> WalletPermissions.has(source, WalletPermissionNodes.WALLET_SEE))
                .then(Commands.argument("player", EntityArgument.player())
                    .executes(context -> seeWallet(context.getSource(), EntityArgument.getPlayer(context, "player")))))

            .then(Commands.literal("set")
                .requires(source -> WalletPermissions.has(source, WalletPermissionNodes.WALLET_SET))
                .then(Commands.argument("player", EntityArgument.player())
                    .then(Commands.argument("type", StringArgumentType.word())
                        .then(Commands.argument("amount", LongArgumentType.longArg(0L))
                            .executes(context -> setWallet(
                                context.getSource(),
                                EntityArgument.getPlayer(context, "player"),
                                StringArgumentType.getString(context, "type"),
                                LongArgumentType.getLong(context, "amount")
                            ))))))

            .then(Commands.literal("reload")
                .requires(source -> WalletPermissions.has(source, WalletPermissionNodes.WALLET_RELOAD))
                .executes(context -> reload(context.getSource())))

            .then(Commands.literal("lang")
                .requires(source -> source.getEntity() instanceof ServerPlayer || source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER))
                .then(Commands.argument("code", StringArgumentType.word())
                    .executes(context -> setLanguage(context.getSource(), StringArgumentType.getString(context, "code")))))

            .then(Commands.literal("ui")
                .requires(source -> source.getEntity() instanceof ServerPlayer || source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER))
                .then(Commands.argument("scale", LongArgumentType.longArg(1L, 5L))
                    .executes(context -> setUiScale(context.getSource(), (int) LongArgumentType.getLong(context, "scale")))))
            .then(Commands.literal("pay")
                .then(Commands.argument("player", EntityArgument.player())
                    .then(Commands.argument("amount", LongArgumentType.longArg(1L))
                        .executes(context -> pay(context.getSource(), EntityArgument.getPlayer(context, "player"), LongArgumentType.getLong(context, "amount"))))));
        dispatcher.register(wallet);
    }

    /**
     * getPlayerOrException throws a CommandSyntaxException when the source is not a player, such
     * as the console, so nothing is opened in that case.
     */
    private static int openSelf(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.getPlayerOrException();
        WalletNetwork.openWallet(player);
        return 1;
    }

    /**
     * The reply is sent with false, so only the caller sees the normal and VIP balances.
     */
    private static int seeWallet(CommandSourceStack source, ServerPlayer target) {
        MitavexWalletService service = requireService();
        WalletData wallet = service.wallets().getWallet(target.getUUID(), target.getGameProfile().name());
        source.sendSuccess(() -> Component.literal("Wallet de " + target.getGameProfile().name() + " | normal=" + wallet.normalBalance + " | vip=" + wallet.vipBalance), false);
        return 1;
    }

    /**
     * The type word is resolved through CurrencyType.byName, and whatever that returns for an
     * unknown word is what gets set.
     */
    private static int setWallet(CommandSourceStack source, ServerPlayer target, String typeName, long amount) {
        MitavexWalletService service = requireService();
        CurrencyType type = CurrencyType.byName(typeName);
        service.wallets().setBalance(target.getUUID(), target.getGameProfile().name(), type, amount, "Admin set", source.getTextName());
        source.sendSuccess(() -> Component.literal("Saldo actualizado para " + target.getGameProfile().name()), true);
        return 1;
    }

    private static int reload(CommandSourceStack source) {
        requireService().reload();
        source.sendSuccess(() -> Component.literal("Mitavex Wallet recargado."), true);
        return 1;
    }

    /**
     * Both language and scale require a player source even though a non-player gamemaster passes
     * the branch requirement; such a source gets the CommandSyntaxException from
     * getPlayerOrException.
     */
    private static int setLanguage(CommandSourceStack source, String code) throws CommandSyntaxException {
        MitavexWalletService service = requireService();
        ServerPlayer player = source.getPlayerOrException();
        WalletLanguage language = WalletLanguage.byCode(code);
        service.wallets().setLanguage(player.getUUID(), player.getGameProfile().name(), language);
        // The resync after storing the choice lets the open client screen pick up the new language
        // without reopening.
        WalletNetwork.sendWalletSync(player);
        source.sendSuccess(() -> Component.literal("Wallet language set to " + language.code()), false);
        return 1;
    }

    private static int setUiScale(CommandSourceStack source, int scale) throws CommandSyntaxException {
        MitavexWalletService service = requireService();
        ServerPlayer player = source.getPlayerOrException();
        service.wallets().setUiScaleLevel(player.getUUID(), player.getGameProfile().name(), scale);
        WalletNetwork.sendWalletSync(player);
        source.sendSuccess(() -> Component.literal("Escala de interfaz fijada en " + scale), false);
        return 1;
    }

    /**
     * Moves NORMAL currency only, from the calling player to the target, and returns 0 for a
     * refused payment so brigadier counts it as a failure.
     */
    private static int pay(CommandSourceStack source, ServerPlayer target, long amount) throws CommandSyntaxException {
        MitavexWalletService service = requireService();
        ServerPlayer player = source.getPlayerOrException();
        // Self-payment is refused before any lock or balance lookup, since debiting and crediting
        // the same wallet would only write two offsetting entries.
        if (player.getUUID().equals(target.getUUID())) {
            source.sendFailure(Component.literal("No puedes pagarte a ti mismo."));
            return 0;
        }
        String reason = "Pago " + player.getGameProfile().name() + " -> " + target.getGameProfile().name();
        // Balance check and transfer happen under one lock so the payer cannot overspend
        synchronized (service.wallets()) {
            // The check allows an exact spend; with a balance of 80, paying 80 goes through and
            // leaves 0, while paying 81 is refused.
            if (service.wallets().getWallet(player.getUUID(), player.getGameProfile().name()).getBalance(CurrencyType.NORMAL) < amount) {
                source.sendFailure(Component.literal("No tienes saldo suficiente."));
                return 0;
            }
            // The debit comes before the credit, so both entries share the same reason text and
            // record the payer as the actor.
            service.wallets().removeBalance(player.getUUID(), player.getGameProfile().name(), CurrencyType.NORMAL, amount, reason, player.getGameProfile().name());
            service.wallets().addBalance(target.getUUID(), target.getGameProfile().name(), CurrencyType.NORMAL, amount, reason, player.getGameProfile().name());
        }
        // Both clients are synced after the lock is released, so network sends do not extend the
        // time the wallet store is locked.
        WalletNetwork.sendWalletSync(player);
        WalletNetwork.sendWalletSync(target);
        source.sendSuccess(() -> Component.literal("Pagaste " + amount + " monedas a " + target.getGameProfile().name() + "."), false);
        target.sendSystemMessage(Component.literal(player.getGameProfile().name() + " te pago " + amount + " monedas."));
        return 1;
    }

    /**
     * The IllegalStateException is unchecked, so handlers can call this without declaring it, and
     * the command fails when the service is not available.
     */
    private static MitavexWalletService requireService() {
        MitavexWalletService service = MitavexWalletService.get();
        if (service == null) {
            throw new IllegalStateException("Wallet service is not ready");
        }
        return service;
    }
}
