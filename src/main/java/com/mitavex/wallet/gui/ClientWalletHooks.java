/*
 * Static client-side entry points that open the wallet, protection, quest book and announcement
 * screens, and that route wallet sync payloads into client state and into whichever wallet screen
 * is open. Each opening call replaces the current screen through Minecraft's gui.
 */
package com.mitavex.wallet.gui;

import com.mitavex.wallet.network.ProtectionViewPayload;
import com.mitavex.wallet.network.WalletSyncPayload;

import java.util.List;

import net.minecraft.client.Minecraft;

public final class ClientWalletHooks {
    private ClientWalletHooks() { }

    public static void openWalletScreen() {
        Minecraft.getInstance().gui.setScreen(new WalletScreen());
    }

    public static void openProtectionScreen(ProtectionViewPayload payload) {
        Minecraft.getInstance().gui.setScreen(new ProtectionScreen(payload));
    }

    public static void openQuestBookScreen() {
        // The currently shown screen is read before it is replaced and handed to the quest book.
        Minecraft.getInstance().gui.setScreen(new QuestBookScreen(Minecraft.getInstance().gui.screen()));
    }

    /** Queues the announcement (dropped when disabled or seen today) and shows the pending one. */
    public static void showServerAnnouncement(boolean enabled, String id, String title, List<String> lines, byte[] imageBytes) {
        ServerAnnouncementClientState.queue(enabled, id, title, lines, imageBytes);
        if (ServerAnnouncementClientState.pending() != null) {
            Minecraft.getInstance().gui.setScreen(new ServerAnnouncementScreen(ServerAnnouncementClientState.pending()));
        }
    }

    public static void applySync(WalletSyncPayload payload) {
        // The payload is stored first so that screens opened later start from it. An open
        // WalletScreen or QuestBookScreen additionally gets it pushed directly.
        WalletClientState.setLatestPayload(payload);
        if (Minecraft.getInstance().gui.screen() instanceof WalletScreen screen) {
            screen.applyPayload(payload);
        }
        if (Minecraft.getInstance().gui.screen() instanceof QuestBookScreen screen) {
            screen.applyPayload(payload);
        }
    }
}
