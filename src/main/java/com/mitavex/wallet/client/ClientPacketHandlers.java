package com.mitavex.wallet.client;

import com.mitavex.wallet.gui.ClientWalletHooks;
import com.mitavex.wallet.gui.ServerAnnouncementClientState;
import com.mitavex.wallet.gui.ServerAnnouncementScreen;
import com.mitavex.wallet.network.ProtectionViewPayload;
import com.mitavex.wallet.network.WalletSyncPayload;

import java.util.List;

import net.minecraft.client.Minecraft;

/**
 * These entry points forward straight to ClientWalletHooks and add no checks of their own.
 */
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

    /** Queues the announcement (dropped when disabled or seen today) and shows the pending one. */
    public static void showServerAnnouncement(boolean enabled, String id, String title, List<String> lines, byte[] imageBytes) {
        ServerAnnouncementClientState.queue(enabled, id, title, lines, imageBytes);
        if (ServerAnnouncementClientState.pending() != null) {
            Minecraft.getInstance().gui.setScreen(new ServerAnnouncementScreen(ServerAnnouncementClientState.pending()));
        }
    }
}
