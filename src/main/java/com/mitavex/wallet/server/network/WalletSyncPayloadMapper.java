package com.mitavex.wallet.server.network;

import com.mitavex.wallet.data.MitavexWalletService;
import com.mitavex.wallet.data.WalletData;
import com.mitavex.wallet.network.QuestViewPayload;
import com.mitavex.wallet.network.QuestViewPayloadMapper;
import com.mitavex.wallet.network.WalletSyncPayload;
import com.mitavex.wallet.quest.QuestCategory;
import com.mitavex.wallet.quest.QuestView;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public final class WalletSyncPayloadMapper {
    private WalletSyncPayloadMapper() {
    }

    /**
     * Builds one player's client snapshot: language code, UI scale level, both balances and
     * history lines, each looked up by UUID with the profile name, the quest views of every
     * category, the quest HUD codes and the market view the client echoes back.
     */
    public static WalletSyncPayload create(ServerPlayer player, MitavexWalletService service, int page, String query, String currencyFilter, boolean ownOnly) {
        String playerName = player.getGameProfile().name();
        WalletData wallet = service.wallets().getWallet(player.getUUID(), playerName);
        List<QuestViewPayload> questViews = new ArrayList<>();
        for (QuestCategory category : QuestCategory.values()) {
            for (QuestView view : service.quests().viewsFor(player, category)) {
                questViews.add(QuestViewPayloadMapper.from(view));
            }
        }
        return new WalletSyncPayload(
                service.wallets().language(player.getUUID(), playerName).code(),
                service.wallets().uiScaleLevel(player.getUUID(), playerName),
                wallet.normalBalance,
                wallet.vipBalance,
                service.wallets().historyLines(player.getUUID(), playerName),
                questViews,
                wallet.questHudPosition,
                wallet.questHudSize,
                wallet.questHudOpacity,
                query,
                currencyFilter,
                page,
                ownOnly
        );
    }
}
