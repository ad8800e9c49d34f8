/*
 * Copies each QuestView field into a QuestViewPayload in constructor order; the private
 * constructor keeps this a static-only helper.
 */
package com.mitavex.wallet.network;

import com.mitavex.wallet.quest.QuestView;

public final class QuestViewPayloadMapper {
    private QuestViewPayloadMapper() {
    }

    public static QuestViewPayload from(QuestView view) {
        return new QuestViewPayload(view.id, view.name, view.icon, view.category, view.type, view.progress, view.targetAmount, view.pinned,
                view.completed, view.claimed, view.normalReward, view.vipReward, view.timeLabel, view.summary);
    }
}
