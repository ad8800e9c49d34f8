/*
 * Pays out a quest definition's rewards to one player, in this order: coins of each currency
 * through the wallet service, experience, items parsed from SNBT, then server commands, and
 * finally an audit log line. Coin and experience amounts of zero or below are skipped. No step is
 * undone if a later one throws, so an exception partway through leaves the earlier rewards
 * granted.
 */
package com.mitavex.wallet.quest;

import com.mitavex.wallet.currency.CurrencyType;
import com.mitavex.wallet.data.MitavexWalletService;
import com.mitavex.wallet.util.AuditLogger;
import com.mitavex.wallet.util.ItemStackCodecUtil;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Prediction;
import net.minecraft.world.item.ItemStack;

public class QuestRewardService {
    private final MitavexWalletService service;

    public QuestRewardService(MitavexWalletService service) {
        this.service = service;
    }

    public void grant(ServerPlayer player, QuestDefinition definition) {
        if (definition.rewards.normalCoins > 0) {
            // Each currency is credited with the reason text "Quest reward " followed by the quest
            // id.
            service.wallets().addBalance(player.getUUID(), player.getGameProfile().name(), CurrencyType.NORMAL, definition.rewards.normalCoins, "Quest reward " + definition.id, "QuestSystem");
        }
        if (definition.rewards.vipCoins > 0) {
            service.wallets().addBalance(player.getUUID(), player.getGameProfile().name(), CurrencyType.VIP, definition.rewards.vipCoins, "Quest reward " + definition.id, "QuestSystem");
        }
        if (definition.rewards.experience > 0) {
            player.giveExperiencePoints(definition.rewards.experience);
        }
        for (String itemSnbt : definition.rewards.items) {
            ItemStack stack = ItemStackCodecUtil.fromSnbt(itemSnbt);
            // Empty stacks are skipped; a stack is passed to drop only when add returns
            // false.
            if (!stack.isEmpty() && !player.getInventory().add(stack)) {
                player.drop(stack, false, Prediction.SERVER_ONLY);
            }
        }
        // A command "say {player}" becomes "say " followed by the profile name, and {uuid} becomes
        // the player's UUID text.
        for (String command : definition.rewards.commands) {
            // Placeholders are replaced literally before the command runs with the source from
            // createCommandSourceStack().
            service.server().getCommands().performPrefixedCommand(service.server().createCommandSourceStack(), command.replace("{player}", player.getGameProfile().name()).replace("{uuid}", player.getUUID().toString()));
        }
        // The log line records only the quest id and the two coin amounts, not experience, items
        // or commands.
        AuditLogger.log("quest-reward player=" + player.getGameProfile().name() + " quest=" + definition.id + " normal=" + definition.rewards.normalCoins + " vip=" + definition.rewards.vipCoins);
    }
}
