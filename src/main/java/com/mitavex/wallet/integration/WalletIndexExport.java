/*
 * Mutable container for wallet summaries, several summary lists, single-player highlights and
 * placeholders; every field is public with no accessors.
 */
package com.mitavex.wallet.integration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WalletIndexExport {
    public String generatedAt;
    /**
     * A separate count that this class does not tie to wallets.size().
     */
    public int walletCount;
    public List<WalletSummary> wallets = new ArrayList<>();
    public List<WalletSummary> topNormal = new ArrayList<>();
    public List<WalletSummary> topVip = new ArrayList<>();
    public List<WalletSummary> topCombined = new ArrayList<>();
    public List<WalletSummary> topQuestCompleted = new ArrayList<>();
    /**
     * Name fields start as empty strings rather than null.
     */
    public String richestPlayer = "";
    public long richestTotal;
    public String mostQuestsPlayer = "";
    public long mostQuestsCompleted;
    public Map<String, String> placeholders = new LinkedHashMap<>();
}
