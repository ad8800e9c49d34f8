/*
 * Applies one client action to the wallet or quest service on the server, then sends that player a
 * fresh wallet sync. handle ignores packets whose sender is not a ServerPlayer, queues the work,
 * picks the service call from the action type, and shows any failure to the player as a chat
 * message. The sync goes out whether the action succeeded or failed, and it echoes back the
 * client's page, market query, currency filter and own-only flag.
 */
package com.mitavex.wallet.server.network;

import com.mitavex.wallet.currency.CurrencyType;
import com.mitavex.wallet.data.MitavexWalletService;
import com.mitavex.wallet.gui.QuestHudOpacity;
import com.mitavex.wallet.gui.QuestHudPosition;
import com.mitavex.wallet.gui.QuestHudSize;
import com.mitavex.wallet.network.WalletActionC2SPacket;
import com.mitavex.wallet.network.WalletNetwork;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class WalletActionC2SPacketHandler {
    private WalletActionC2SPacketHandler() {
    }

    public static void handle(WalletActionC2SPacket packet, IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer player)) {
            return;
        }

        // Queued with enqueueWork so the service calls run on the main server thread instead of
        // the network thread.
        context.enqueueWork(() -> {
            MitavexWalletService service = MitavexWalletService.get();
            // Without a service, nothing is applied and no sync is sent.
            if (service == null) {
                return;
            }

            try {
                switch (packet.actionType) {
                    case DEPOSIT_NORMAL -> service.wallets().depositInventory(player, CurrencyType.NORMAL);
                    case DEPOSIT_VIP -> service.wallets().depositInventory(player, CurrencyType.VIP);
                    case WITHDRAW_NORMAL -> service.wallets().withdrawToInventory(player, CurrencyType.NORMAL, packet.amount);
                    case WITHDRAW_VIP -> service.wallets().withdrawToInventory(player, CurrencyType.VIP, packet.amount);
                    case SET_UI_SCALE -> service.wallets().setUiScaleLevel(player.getUUID(), player.getGameProfile().name(), (int) packet.amount);
                    case OPEN_QUEST_BOOK -> service.quests().onOpenBook(player);
                    case TOGGLE_PINNED_QUEST -> service.quests().togglePinned(player, packet.targetId);
                    // Here the amount is used as an ordinal, so 1 picks the second declared
                    // position. An out-of-range value throws, and the catch below turns that into
                    // a chat message.
                    case SET_QUEST_HUD_POSITION -> service.wallets().setQuestHudPosition(player.getUUID(), player.getGameProfile().name(), QuestHudPosition.values()[(int) packet.amount].code());
                    case SET_QUEST_HUD_SIZE -> service.wallets().setQuestHudSize(player.getUUID(), player.getGameProfile().name(), QuestHudSize.values()[(int) packet.amount].code());
                    case SET_QUEST_HUD_OPACITY -> service.wallets().setQuestHudOpacity(player.getUUID(), player.getGameProfile().name(), QuestHudOpacity.values()[(int) packet.amount].code());
                    case CLAIM_QUEST -> service.quests().claim(player, packet.targetId);
                }
            } catch (Exception exception) {
                // The chat text is the exception message with a prefix, so a null message appears
                // as "null".
                player.sendSystemMessage(Component.literal("[Mitavex Wallet] " + exception.getMessage()));
            }

            WalletNetwork.sendWalletSync(player, packet.page, packet.marketQuery, packet.marketCurrencyFilter, packet.ownOnly);
        });
    }
}
