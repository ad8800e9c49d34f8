package com.mitavex.wallet.quest;

import com.mitavex.wallet.currency.CurrencyType;
import com.mitavex.wallet.data.MitavexWalletService;
import com.mitavex.wallet.util.AuditLogger;
import com.mitavex.wallet.util.ItemStackCodecUtil;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public class QuestRewardService {
    private final MitavexWalletService service;

    public QuestRewardService(MitavexWalletService service) {
        this.service = service;
    }

    /**
     * Grants every reward with no check of completion or claim state, so the caller must call it
     * only once per claim. Coin and experience amounts of zero or less are skipped.
     */
    public void grant(ServerPlayer player, QuestDefinition definition) {
        if (definition.rewards.normalCoins > 0) {
            service.wallets().addBalance(player.m_20148_(), player.m_36316_().getName(), CurrencyType.NORMAL, definition.rewards.normalCoins, "Quest reward " + definition.id, "QuestSystem");
        }
        if (definition.rewards.vipCoins > 0) {
            service.wallets().addBalance(player.m_20148_(), player.m_36316_().getName(), CurrencyType.VIP, definition.rewards.vipCoins, "Quest reward " + definition.id, "QuestSystem");
        }
        if (definition.rewards.experience > 0) {
            player.m_6756_(definition.rewards.experience);
        }
        for (String itemSnbt : definition.rewards.items) {
            ItemStack stack = ItemStackCodecUtil.fromSnbt(itemSnbt);
            // Empty stacks are skipped; a stack is passed to m_36176_ only when m_36054_ returns
            // false.
            if (!stack.m_41619_() && !player.m_150109_().m_36054_(stack)) {
                player.m_36176_(stack, false);
            }
        }
        for (String command : definition.rewards.commands) {
            // Placeholders are replaced literally before the command runs with the source from
            // m_129893_().
            service.server().m_129892_().m_230957_(service.server().m_129893_(), command.replace("{player}", player.m_36316_().getName()).replace("{uuid}", player.m_20148_().toString()));
        }
        // Records only coin amounts; items, experience and commands are not logged.
        AuditLogger.log("quest-reward player=" + player.m_36316_().getName() + " quest=" + definition.id + " normal=" + definition.rewards.normalCoins + " vip=" + definition.rewards.vipCoins);
    }
}
