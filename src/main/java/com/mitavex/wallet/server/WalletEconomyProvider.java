/*
 * Exposes the wallet's two balances, normal and VIP, to the shared MitavexEconomy API under the id
 * "nicktalewallet". Every operation maps the currency name to a CurrencyType through type and
 * forwards the call to WalletEconomy.
 */
package com.mitavex.wallet.server;

import com.mitavex.api.economy.Currencies;
import com.mitavex.api.economy.EconomyProvider;
import com.mitavex.wallet.api.WalletEconomy;
import com.mitavex.wallet.currency.CurrencyType;

import java.util.Set;
import java.util.UUID;

public final class WalletEconomyProvider implements EconomyProvider {
    public static final WalletEconomyProvider INSTANCE = new WalletEconomyProvider();
    /**
     * The advertised currency ids; type accepts exactly these two after normalization.
     */
    private static final Set<String> CURRENCIES = Set.of("normal", "vip");

    private WalletEconomyProvider() {
    }

    @Override
    public String id() {
        return "nicktalewallet";
    }

    @Override
    public Set<String> currencies() {
        return CURRENCIES;
    }

    @Override
    public long balance(UUID player, String currency) {
        CurrencyType type = type(currency);
        // An unrecognised currency reports a balance of 0 rather than failing.
        return type == null ? 0L : WalletEconomy.balance(player, type);
    }

    @Override
    public boolean deposit(UUID player, String currency, long amount, String reason, String actor) {
        CurrencyType type = type(currency);
        // The && short-circuits, so an unknown currency returns false without calling
        // WalletEconomy; otherwise WalletEconomy's boolean result is returned.
        return type != null && WalletEconomy.deposit(player, type, amount, reason, actor);
    }

    @Override
    public boolean withdraw(UUID player, String currency, long amount, String reason, String actor) {
        CurrencyType type = type(currency);
        return type != null && WalletEconomy.withdraw(player, type, amount, reason, actor);
    }

    @Override
    public String format(String currency, long amount) {
        // Checks the normalized id, as balance, deposit and withdraw do; any other value is labelled
        // coins. With the default locale's grouping, 1234567 for "vip" gives "1,234,567 VIP".
        return String.format("%,d %s", amount, type(currency) == CurrencyType.VIP ? "VIP" : "coins");
    }

    private static CurrencyType type(String currency) {
        // The input goes through Currencies.normalize first, so the match is made against its
        // output; anything else maps to null, which the callers treat as an unknown currency.
        return switch (Currencies.normalize(currency)) {
            case "normal" -> CurrencyType.NORMAL;
            case "vip" -> CurrencyType.VIP;
            default -> null;
        };
    }
}
