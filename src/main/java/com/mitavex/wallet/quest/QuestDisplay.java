/*
 * Presentation data for a quest: an item id icon and description lines.
 */
package com.mitavex.wallet.quest;

import java.util.ArrayList;
import java.util.List;

public class QuestDisplay {
    public String icon = "minecraft:book";
    public List<String> description = new ArrayList<>();
}
