/*
 * Match criteria and required count for a quest; which of the entity, block and item fields is
 * read depends on the quest type.
 */
package com.mitavex.wallet.quest;

public class QuestTarget {
    public String entity;
    public String block;
    public String item;
    public long amount;
}
