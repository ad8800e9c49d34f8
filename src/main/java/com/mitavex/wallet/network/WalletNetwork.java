package com.mitavex.wallet.network;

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
        // Without a running service nothing is sent, not even the open packet.
        if (service == null) return;
        // The open packet is sent before the sync, so the client's openWallet handler runs before
        // applyWalletSync.
        PacketDistributor.sendToPlayer(player, new WalletOpenS2CPacket());
        sendWalletSync(player);
    }

    public static void sendWalletSync(ServerPlayer player) {
        MitavexWalletService service = MitavexWalletService.get();
        if (service == null) return;

        PacketDistributor.sendToPlayer(player, new WalletSyncS2CPacket(WalletSyncPayloadMapper.create(player, service)));
    }

    public static void openProtectionMenu(ServerPlayer player, ProtectionRegion region) {
        MitavexWalletService service = MitavexWalletService.get();
        if (service == null) return;
        String playerName = player.getGameProfile().name();
        ProtectionViewPayload payload = ProtectionViewPayload.from(region,
                service.wallets().language(player.getUUID(), playerName).code(),
                service.wallets().uiScaleLevel(player.getUUID(), playerName));
        PacketDistributor.sendToPlayer(player, new ProtectionOpenS2CPacket(payload));
    }
}
