/*
 * Gives other code a static way to read balances and move money, built on the current
 * MitavexWalletService. Each call fetches the service afresh and returns 0 or false when it is
 * null, so calls made before the service exists do nothing. Deposits and withdrawals reject
 * amounts of zero or less, and both pass a reason and actor through to the wallet store.
 */
package com.mitavex.wallet.api;

import com.mitavex.wallet.currency.CurrencyType;
import com.mitavex.wallet.data.MitavexWalletService;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public final class WalletEconomy {
    private WalletEconomy() {}

    public static long balance(UUID player, CurrencyType currency) {
        MitavexWalletService service = MitavexWalletService.get();
        if (service == null) return 0;
        // Even a read calls getWallet, which receives the current display name as well as the
        // UUID.
        return service.wallets().getWallet(player, name(service, player)).getBalance(currency);
    }

    public static boolean deposit(UUID player, CurrencyType currency, long amount, String reason, String actor) {
        MitavexWalletService service = MitavexWalletService.get();
        if (service == null || amount <= 0) return false;
        service.wallets().addBalance(player, name(service, player), currency, amount, reason, actor);
        return true;
    }

    public static boolean withdraw(UUID player, CurrencyType currency, long amount, String reason, String actor) {
        MitavexWalletService service = MitavexWalletService.get();
        if (service == null || amount <= 0) return false;
        // Holding the wallets lock turns the balance check and the removal into one step for
        // callers of this method. Two withdrawals racing here cannot both pass the check against
        // the same balance.
        synchronized (service.wallets()) {
            String name = name(service, player);
            if (service.wallets().getWallet(player, name).getBalance(currency) < amount) return false;
            service.wallets().removeBalance(player, name, currency, amount, reason, actor);
            return true;
        }
    }

    /**
     * Uses the online player's profile name and falls back to the UUID string when the player is
     * not on this server.
     */
    private static String name(MitavexWalletService service, UUID player) {
        ServerPlayer online = service.server().getPlayerList().getPlayer(player);
        return online != null ? online.getGameProfile().name() : player.toString();
    }
}
