package com.mitavex.wallet.quest;

/**
 * Grouping label a QuestDefinition carries; new definitions default to DAILY.
 */
public enum QuestCategory { DAILY, WEEKLY, MONTHLY, HUNTING, SPECIAL }
