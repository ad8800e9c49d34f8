/*
 * Mutable quest configuration whose nested sections all start non-null; a new instance is an
 * enabled, DAILY-category KILL_ENTITY quest that resets DAILY.
 */
package com.mitavex.wallet.quest;

public class QuestDefinition {
    public String id;
    public String name;
    public QuestType type = QuestType.KILL_ENTITY;
    public QuestCategory category = QuestCategory.DAILY;
    public boolean enabled = true;
    public QuestTarget target = new QuestTarget();
    public QuestReward rewards = new QuestReward();
    public QuestDisplay display = new QuestDisplay();
    public QuestResetMode resetMode = QuestResetMode.DAILY;
    public QuestRequirements requirements = new QuestRequirements();
}
