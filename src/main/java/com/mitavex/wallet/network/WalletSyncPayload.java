package com.mitavex.wallet.network;

import java.util.List;

public record WalletSyncPayload(
    String languageCode,
    int uiScaleLevel,
    long normalBalance,
    long vipBalance,
    List<String> history
) {
    /**
     * Shared instance with zero balances and an immutable empty history list.
     */
    public static final WalletSyncPayload EMPTY = new WalletSyncPayload("en", 3, 0L, 0L, List.of());
}
