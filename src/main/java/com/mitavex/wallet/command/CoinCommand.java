/*
 * Registers the /coin command, which credits a chosen online player with a positive amount of
 * either VIP or normal currency. Each currency branch has its own permission node checked through
 * WalletPermissions, so a source may be allowed one branch but not the other. Both branches parse
 * the same player and amount arguments and pass them to one shared execute method, which differs
 * only in the fixed CurrencyType. That method credits the wallet through the global
 * MitavexWalletService, then messages both the receiving player and the command source.
 */
package com.mitavex.wallet.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mitavex.wallet.currency.CurrencyType;
import com.mitavex.wallet.data.MitavexWalletService;
import com.mitavex.wallet.integration.permission.WalletPermissionNodes;
import com.mitavex.wallet.integration.permission.WalletPermissions;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class CoinCommand {
    private CoinCommand() {
    }

    /**
     * The amount arguments use a minimum of 1, so brigadier rejects zero or negative grants before
     * execute runs.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("coin")
            .then(Commands.literal("vip")
                .requires(source -> WalletPermissions.has(source, WalletPermissionNodes.COIN_VIP))
                .then(Commands.argument("player", EntityArgument.player())
                    .then(Commands.argument("amount", LongArgumentType.longArg(1L))
                        .executes(context -> execute(
                            context.getSource(),
                            EntityArgument.getPlayer(context, "player"),
                            LongArgumentType.getLong(context, "amount"),
                            CurrencyType.VIP
                        )))))
            .then(Commands.literal("normal")
                .requires(source -> WalletPermissions.has(source, WalletPermissionNodes.COIN_NORMAL))
                .then(Commands.argument("player", EntityArgument.player())
                    .then(Commands.argument("amount", LongArgumentType.longArg(1L))
                        .executes(context -> execute(
                            context.getSource(),
                            EntityArgument.getPlayer(context, "player"),
                            LongArgumentType.getLong(context, "amount"),
                            CurrencyType.NORMAL
                        )))))
        );
    }

    /**
     * Returns 1 as the brigadier success count after crediting the target.
     */
    private static int execute(CommandSourceStack source, ServerPlayer target, long amount, CurrencyType type) {
        MitavexWalletService service = MitavexWalletService.get();
        // MitavexWalletService.get() can yield null, for example before the service is set up, and
        // this turns that case into an unchecked failure of the command.
        if (service == null) {
            throw new IllegalStateException("Wallet service is not ready");
        }

        // addBalance returns the balance after the credit, and the message to the target uses it;
        // for example, 40 plus a grant of 10 reports 50. The reason text and the source's name are
        // passed along with the amount.
        long newBalance = service.wallets().addBalance(
            target.getUUID(),
            target.getGameProfile().name(),
            type,
            amount,
            "Command grant",
            source.getTextName()
        );

        target.sendSystemMessage(Component.literal("[Mitavex Wallet] Recibiste " + amount + " " + type.serializedName().toUpperCase() + ". Nuevo saldo: " + newBalance));
        // Passing true also broadcasts this confirmation to other operators, while the target
        // receives only the private message above.
        source.sendSuccess(() -> Component.literal("Saldo agregado a " + target.getGameProfile().name() + ": +" + amount + " " + type.serializedName().toUpperCase()), true);
        return 1;
    }
}
