/*
 * Mutable progress record for one quest; its string fields start empty rather than null.
 */
package com.mitavex.wallet.quest;

public class QuestProgress {
    public long progress;
    public boolean completed;
    public boolean claimed;
    public String lastUpdated = "";
    public String activePeriodKey = "";
    public String resetAt = "";
}
