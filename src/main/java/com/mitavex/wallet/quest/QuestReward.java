/*
 * Reward bundle for a quest: two coin amounts, experience points, item SNBT strings and command
 * strings.
 */
package com.mitavex.wallet.quest;

import java.util.ArrayList;
import java.util.List;

public class QuestReward {
    public long normalCoins;
    public long vipCoins;
    public int experience;
    public List<String> items = new ArrayList<>();
    public List<String> commands = new ArrayList<>();
}
