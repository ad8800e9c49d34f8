/*
 * Kinds of request a client can send; each is written by ordinal, so the order of the constants is
 * part of the protocol.
 */
package com.mitavex.wallet.network;

public enum WalletActionType {
    REQUEST_SYNC,
    DEPOSIT_NORMAL,
    DEPOSIT_VIP,
    WITHDRAW_NORMAL,
    WITHDRAW_VIP,
    SET_UI_SCALE,
    OPEN_QUEST_BOOK,
    TOGGLE_PINNED_QUEST,
    SET_QUEST_HUD_POSITION,
    SET_QUEST_HUD_SIZE,
    SET_QUEST_HUD_OPACITY,
    CLAIM_QUEST,
    CREATE_LISTING
}
