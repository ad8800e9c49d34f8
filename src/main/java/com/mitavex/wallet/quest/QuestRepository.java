/*
 * Loads and saves one player's quest data as a file named after the player's UUID plus .json in
 * the quest player directory. load hands JsonFileUtil.read a fresh PlayerQuestData as its default,
 * then fills in fields so callers can use the result directly.
 */
package com.mitavex.wallet.quest;

import com.mitavex.wallet.config.MitavexPaths;
import com.mitavex.wallet.util.JsonFileUtil;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class QuestRepository {
    public PlayerQuestData load(UUID playerId) {
        Path file = MitavexPaths.questPlayerDir().resolve(playerId + ".json");
        PlayerQuestData data = JsonFileUtil.read(file, PlayerQuestData.class, new PlayerQuestData());
        // uuid is always taken from the argument, replacing whatever the stored JSON held.
        data.uuid = playerId.toString();
        if (data.quests == null) data.quests = new HashMap<>();
        if (data.pinnedQuestIds == null) data.pinnedQuestIds = new ArrayList<>();
        return data;
    }

    public void save(UUID playerId, PlayerQuestData data) {
        JsonFileUtil.writeAtomic(MitavexPaths.questPlayerDir().resolve(playerId + ".json"), data);
    }
}
