/*
 * Snapshot of one player's wallet state sent to the client, including the market view they asked
 * for.
 */
package com.mitavex.wallet.network;

import java.util.List;

public record WalletSyncPayload(
    String languageCode,
    int uiScaleLevel,
    long normalBalance,
    long vipBalance,
    List<String> history,
    List<QuestViewPayload> questViews,
    String questHudPosition,
    String questHudSize,
    String questHudOpacity,
    String marketQuery,
    String marketCurrencyFilter,
    int marketPage,
    boolean ownOnly
) {
    /**
     * Default snapshot: "en", scale 3, zero balances, empty lists, and page 0 with the "all"
     * filter.
     */
    public static final WalletSyncPayload EMPTY = new WalletSyncPayload("en", 3, 0L, 0L, List.of(), List.of(), "top_left", "medium", "solid", "", "all", 0, false);
}
