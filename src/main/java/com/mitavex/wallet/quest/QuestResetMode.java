/*
 * How often a quest resets; QuestResetService maps each mode to period keys.
 */
package com.mitavex.wallet.quest;

public enum QuestResetMode { DAILY, WEEKLY, MONTHLY, NEVER }
