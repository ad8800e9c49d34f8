/*
 * Static client-side entry points, each of which hands one action straight to ClientWalletHooks:
 * opening the wallet, applying a sync, opening the protection screen, or showing a server
 * announcement.
 */
package com.mitavex.wallet.client;

import com.mitavex.wallet.gui.ClientWalletHooks;
import com.mitavex.wallet.network.ProtectionViewPayload;
import com.mitavex.wallet.network.WalletSyncPayload;

import java.util.List;

public final class ClientPacketHandlers {
    private ClientPacketHandlers() {}

    public static void openWallet() {
        ClientWalletHooks.openWalletScreen();
    }

    public static void applyWalletSync(WalletSyncPayload payload) {
        ClientWalletHooks.applySync(payload);
    }

    public static void openProtectionScreen(ProtectionViewPayload payload) {
        ClientWalletHooks.openProtectionScreen(payload);
    }

    /**
     * Every argument, including the raw image bytes, is passed on unchanged.
     */
    public static void showServerAnnouncement(boolean enabled, String id, String title, List<String> lines, byte[] imageBytes) {
        ClientWalletHooks.showServerAnnouncement(enabled, id, title, lines, imageBytes);
    }
}
