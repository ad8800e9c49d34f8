/*
 * Server-side senders for the wallet's clientbound packets. Each method first fetches the wallet
 * service and does nothing while it is absent, then builds a payload from service state and sends
 * it to that one player.
 */
package com.mitavex.wallet.network;

import com.mitavex.wallet.announcement.ServerAnnouncementManager;
import com.mitavex.wallet.data.MitavexWalletService;
import com.mitavex.wallet.protection.ProtectionRegion;
import com.mitavex.wallet.server.network.WalletSyncPayloadMapper;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

public final class WalletNetwork {
    private WalletNetwork() {
    }

    public static void openWallet(ServerPlayer player) {
        MitavexWalletService service = MitavexWalletService.get();
        if (service == null) return;
        // The open packet is sent before the sync packet, so both reach the client in that order.
        PacketDistributor.sendToPlayer(player, new WalletOpenS2CPacket());
        sendWalletSync(player);
    }

    public static void sendWalletSync(ServerPlayer player) {
        // Defaults to market page 0, no search text, the "all" currency filter and own-only off,
        // the same market values as WalletSyncPayload.EMPTY.
        sendWalletSync(player, 0, "", "all", false);
    }

    public static void sendWalletSync(ServerPlayer player, int page, String query, String currencyFilter, boolean ownOnly) {
        MitavexWalletService service = MitavexWalletService.get();
        if (service == null) return;

        PacketDistributor.sendToPlayer(player, new WalletSyncS2CPacket(WalletSyncPayloadMapper.create(player, service, page, query, currencyFilter, ownOnly)));
    }

    public static void sendServerAnnouncement(ServerPlayer player) {
        MitavexWalletService service = MitavexWalletService.get();
        if (service == null) return;
        ServerAnnouncementManager.ServerAnnouncementPayload payload = service.serverAnnouncements().payload();
        // No packet is sent when the announcement manager has no payload.
        if (payload == null) return;
        PacketDistributor.sendToPlayer(player, new ServerAnnouncementS2CPacket(payload.enabled(), payload.id(), payload.title(), payload.lines(), payload.imageBytes()));
    }

    public static void openProtectionMenu(ServerPlayer player, ProtectionRegion region) {
        MitavexWalletService service = MitavexWalletService.get();
        if (service == null) return;
        String playerName = player.getGameProfile().name();
        // The region view is tagged with the player's stored language code and UI scale level,
        // both looked up by UUID and profile name.
        ProtectionViewPayload payload = ProtectionViewPayload.from(region,
                service.wallets().language(player.getUUID(), playerName).code(),
                service.wallets().uiScaleLevel(player.getUUID(), playerName));
        PacketDistributor.sendToPlayer(player, new ProtectionOpenS2CPacket(payload));
    }
}
