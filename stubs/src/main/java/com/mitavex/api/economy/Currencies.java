// Small working replacement for the Mitavex API's currency ids: one spelling for each currency.
package com.mitavex.api.economy;

import java.util.Locale;

public final class Currencies {
    private Currencies() {
    }

    /** Trims, lower-cases and drops a namespace, so " NickTaleWallet:VIP " becomes "vip"; null becomes "". */
    public static String normalize(String currency) {
        if (currency == null) return "";
        String id = currency.trim().toLowerCase(Locale.ROOT);
        return id.substring(id.indexOf(':') + 1);
    }
}
