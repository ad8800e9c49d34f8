/*
 * Flat record of one player's wallet balances and quest count, with all fields public.
 */
package com.mitavex.wallet.integration;

public class WalletSummary {
    public String uuid;
    public String playerName;
    public long normalBalance;
    public long vipBalance;
    public long totalBalance;
    public long questsCompleted;
    public String lastUpdated;
}
