/*
 * Wrapper holding the list of quest definitions, starting empty and non-null.
 */
package com.mitavex.wallet.quest;

import java.util.ArrayList;
import java.util.List;

public class QuestDefinitionStore {
    public List<QuestDefinition> quests = new ArrayList<>();
}
