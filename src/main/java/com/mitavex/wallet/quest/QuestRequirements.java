/*
 * Quest prerequisites; permission starts empty and minLevel starts at zero.
 */
package com.mitavex.wallet.quest;

public class QuestRequirements {
    public String permission = "";
    public int minLevel;
}
