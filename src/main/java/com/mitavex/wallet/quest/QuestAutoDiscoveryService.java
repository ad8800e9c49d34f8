/*
 * Keeps an in-memory set of excluded entity ids read from a text file, and lists registered entity
 * types in the MONSTER category whose ids are not in that set. loadBlacklist must run before
 * discoverHostileEntityIds for the file's entries to apply; until then the set is empty and no id
 * is filtered out. When no blacklist file exists, loading first writes a default one.
 */
package com.mitavex.wallet.quest;

import com.mitavex.wallet.config.MitavexPaths;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.core.registries.BuiltInRegistries;

public class QuestAutoDiscoveryService {
    private final Set<String> blacklist = new HashSet<>();

    public void loadBlacklist() {
        // Clearing first makes each call a full reload, so ids removed from the file stop being
        // excluded.
        blacklist.clear();
        try {
            Files.createDirectories(MitavexPaths.questsDir());
            // Only a missing file is seeded with defaults; an existing file, even an empty one, is
            // read as it is.
            if (!Files.exists(MitavexPaths.entityBlacklistFile())) {
                Files.writeString(MitavexPaths.entityBlacklistFile(), defaultBlacklist(), StandardCharsets.UTF_8);
            }
            for (String line : Files.readAllLines(MitavexPaths.entityBlacklistFile(), StandardCharsets.UTF_8)) {
                String normalized = line.trim();
                // Lines are trimmed, then blank lines and lines starting with # are dropped; a
                // trailing note after an id stays part of the entry, so "minecraft:zombie # note"
                // is stored whole.
                if (!normalized.isBlank() && !normalized.startsWith("#")) {
                    blacklist.add(normalized);
                }
            }
        } catch (IOException exception) {
            // Every IO step here runs before the first add, so the set is left empty when this is
            // thrown.
            throw new IllegalStateException("Failed to load entity blacklist", exception);
        }
    }

    /**
     * Returns the registry ids of types whose getCategory() is MobCategory.MONSTER, minus blacklisted
     * ids. Matching is exact string equality, so blacklist lines must be full namespace:path ids.
     */
    public Set<String> discoverHostileEntityIds() {
        Set<String> ids = new HashSet<>();
        for (EntityType<?> entityType : BuiltInRegistries.ENTITY_TYPE) {
            if (entityType.getCategory() == MobCategory.MONSTER) {
                String id = BuiltInRegistries.ENTITY_TYPE.getKey(entityType).toString();
                if (!blacklist.contains(id)) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    /**
     * Text written to a new blacklist file; its first line starts with # and is skipped when the
     * file is read back.
     */
    private String defaultBlacklist() {
        return """
                # One entity id per line
                minecraft:armor_stand
                minecraft:villager
                minecraft:wandering_trader
                minecraft:iron_golem
                minecraft:snow_golem
                """;
    }
}
