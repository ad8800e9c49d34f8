/*
 * Holds one player's wallet as it is stored on disk: two balances, display preferences and a
 * capped history of recent transactions. Balance and history changes refresh the lastUpdated
 * timestamp.
 */
package com.mitavex.wallet.data;

import com.mitavex.wallet.currency.CurrencyType;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

public class WalletData {
    public String uuid;
    public String lastKnownName;
    public String lastUpdated;
    public String languageCode = "en";
    public int uiScaleLevel = 3;
    public String questHudPosition = "top_left";
    /**
     * A value of -1 on both axes means no manual HUD position is set.
     */
    public int questHudManualX = -1;
    public int questHudManualY = -1;
    public String questHudSize = "medium";
    /**
     * Older true/false opacity setting; it is used only to fill questHudOpacity when that value is
     * missing on load.
     */
    public boolean questHudTranslucent = false;
    public String questHudOpacity = "solid";
    public String auraStyle = "off";
    public List<String> unlockedAuras = new ArrayList<>();
    public long normalBalance;
    public long vipBalance;
    public List<TransactionEntry> transactions = new ArrayList<>();

    /**
     * Any currency other than NORMAL reads the VIP balance.
     */
    public long getBalance(CurrencyType type) {
        return type == CurrencyType.NORMAL ? normalBalance : vipBalance;
    }

    public void setBalance(CurrencyType type, long amount) {
        if (type == CurrencyType.NORMAL) {
            normalBalance = amount;
        } else {
            vipBalance = amount;
        }
        touch();
    }

    /**
     * Rejects a withdrawal larger than the balance before changing anything; for example, a
     * balance of 30 with delta -50 throws and keeps 30. Math.addExact throws ArithmeticException
     * instead of wrapping when a large deposit would overflow.
     */
    public long addBalance(CurrencyType type, long delta) {
        long current = getBalance(type);
        if (delta < 0 && current < Math.abs(delta)) {
            throw new IllegalArgumentException("Insufficient " + type.serializedName().toUpperCase() + " funds: available=" + current + ", required=" + Math.abs(delta));
        }
        long updated = Math.addExact(current, delta);
        setBalance(type, updated);
        return updated;
    }

    public void addTransaction(TransactionEntry entry) {
        touch();
        // Newest entry goes first, so the history reads most recent first.
        transactions.add(0, entry);
        // With 51 entries, only the first 50 (the newest) are kept.
        if (transactions.size() > 50) {
            transactions = new ArrayList<>(transactions.subList(0, 50));
        }
    }

    public void touch() {
        lastUpdated = Instant.now().toString();
    }
}
