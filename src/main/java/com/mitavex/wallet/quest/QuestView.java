/*
 * Flat per-player snapshot of one quest, built by QuestService.viewsFor, that combines definition
 * data with that player's progress and pin state.
 */
package com.mitavex.wallet.quest;

public class QuestView {
    public String id;
    public String name;
    public String icon;
    public QuestCategory category;
    public QuestType type;
    public long progress;
    public long targetAmount;
    public boolean pinned;
    public boolean completed;
    public boolean claimed;
    public long normalReward;
    public long vipReward;
    public String timeLabel;
    public String summary;
}
