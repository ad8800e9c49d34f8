/*
 * Records one balance change with its currency, signed amount, resulting balance, description and
 * actor, and formats it as a single history line.
 */
package com.mitavex.wallet.data;

import com.mitavex.wallet.currency.CurrencyType;

import java.time.Instant;

public class TransactionEntry {
    public String timestamp;
    public CurrencyType currencyType;
    public long amount;
    public long balanceAfter;
    public String description;
    public String actor;

    public static TransactionEntry create(
            CurrencyType currencyType,
            long amount,
            long balanceAfter,
            String description,
            String actor
    ) {
        TransactionEntry entry = new TransactionEntry();
        // The timestamp is ISO-8601 UTC text from Instant.toString, taken at creation.
        entry.timestamp = Instant.now().toString();
        entry.currencyType = currencyType;
        entry.amount = amount;
        entry.balanceAfter = balanceAfter;
        entry.description = description;
        entry.actor = actor;
        return entry;
    }

    public String toHistoryLine() {
        // Only non-negative amounts get an explicit plus, since negatives already print their
        // minus: 5 gives "+5", -3 gives "-3", and 0 gives "+0".
        String sign = amount >= 0 ? "+" : "";
        return "[" + timestamp + "] " + currencyType.serializedName().toUpperCase() + " " + sign + amount + " -> " + balanceAfter + " | " + description;
    }
}
