/*
 * Immutable quest snapshot for the client, holding progress against its target, pin and completion
 * state, both reward amounts and the display text.
 */
package com.mitavex.wallet.network;

import com.mitavex.wallet.quest.QuestCategory;
import com.mitavex.wallet.quest.QuestType;

public record QuestViewPayload(
        String id,
        String name,
        String icon,
        QuestCategory category,
        QuestType type,
        long progress,
        long targetAmount,
        boolean pinned,
        boolean completed,
        boolean claimed,
        long normalReward,
        long vipReward,
        String timeLabel,
        String summary
) {
}
