/*
 * Kinds of quest goal, which QuestService compares to decide which game events advance a quest.
 */
package com.mitavex.wallet.quest;

public enum QuestType {
    OPEN_BOOK,
    KILL_ENTITY,
    BREAK_BLOCK,
    CHOP_WOOD,
    HARVEST_CROP,
    FISH,
    SMELT,
    CRAFT,
    BREED,
    MARKET_SELL,
    MARKET_BUY,
    EARN_COINS,
    SPEND_COINS
}
