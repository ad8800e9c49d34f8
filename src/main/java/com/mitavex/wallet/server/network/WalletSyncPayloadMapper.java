package com.mitavex.wallet.server.network;

import com.mitavex.wallet.data.MitavexWalletService;
import com.mitavex.wallet.data.WalletData;
import com.mitavex.wallet.network.WalletSyncPayload;

import net.minecraft.server.level.ServerPlayer;

public final class WalletSyncPayloadMapper {
    private WalletSyncPayloadMapper() {
    }

    /**
     * Builds one player's client snapshot: language code, UI scale level, both balances and
     * history lines, each looked up by UUID with the profile name.
     */
    public static WalletSyncPayload create(ServerPlayer player, MitavexWalletService service) {
        String playerName = player.getGameProfile().name();
        WalletData wallet = service.wallets().getWallet(player.getUUID(), playerName);
        return new WalletSyncPayload(
                service.wallets().language(player.getUUID(), playerName).code(),
                service.wallets().uiScaleLevel(player.getUUID(), playerName),
                wallet.normalBalance,
                wallet.vipBalance,
                service.wallets().historyLines(player.getUUID(), playerName)
        );
    }
}
