/*
 * Holds the last wallet sync payload on the client and derives the language, UI scale level and
 * quest HUD settings from it. The language is cached only when setLatestPayload runs.
 */
package com.mitavex.wallet.gui;

import com.mitavex.wallet.network.WalletSyncPayload;

import net.minecraft.client.Minecraft;

public final class WalletClientState {
    /**
     * Starts as WalletSyncPayload.EMPTY, so every getter works before any sync arrives.
     */
    private static WalletSyncPayload latestPayload = WalletSyncPayload.EMPTY;
    private static WalletLanguage language;

    private WalletClientState() { }

    public static WalletSyncPayload latestPayload() {
        return latestPayload;
    }

    public static void setLatestPayload(WalletSyncPayload payload) {
        latestPayload = payload;
        language = WalletLanguage.byCode(payload.languageCode());
    }

    public static WalletLanguage language() {
        if (language != null) {
            return language;
        }
        String code = Minecraft.getInstance().getLanguageManager().getSelected();
        // Before the first sync, follows the client's game language: codes starting with "es" give
        // Spanish, anything else English.
        return code.startsWith("es") ? WalletLanguage.ES : WalletLanguage.EN;
    }

    public static int uiScaleLevel() {
        // Clamps the server value into 1..5, so 0 becomes 1 and 9 becomes 5, the range that
        // ScreenFit switches on.
        return Math.max(1, Math.min(5, latestPayload.uiScaleLevel()));
    }

    public static QuestHudSize questHudSize() {
        return QuestHudSize.byCode(latestPayload.questHudSize());
    }

    public static QuestHudOpacity questHudOpacity() {
        return QuestHudOpacity.byCode(latestPayload.questHudOpacity());
    }

    public static float uiScaleFactor() {
        return 1.0F;
    }
}
