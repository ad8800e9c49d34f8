/*
 * Plain mutable holder for one player's quest state, which QuestRepository loads from and saves to
 * a per-player JSON file.
 */
package com.mitavex.wallet.quest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerQuestData {
    public String uuid;
    public String playerName;
    public Map<String, QuestProgress> quests = new HashMap<>();
    public List<String> pinnedQuestIds = new ArrayList<>();
    public long completedQuestCount;
}
