/*
 * Builds a JSON index of wallet summaries for outside readers, such as placeholder plugins. export
 * first reads each player's completed-quest count from the quest player directory and writes it
 * onto the matching summary in place. It then builds a name-sorted list and four top-ten rankings,
 * and takes the leaders from the combined and quest rankings. Finally it writes two files in
 * order: the full wallet index, then a placeholder map copied from it.
 */
package com.mitavex.wallet.integration;

import com.mitavex.wallet.config.MitavexPaths;
import com.mitavex.wallet.util.JsonFileUtil;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public final class ExternalWalletDataExporter {
    private ExternalWalletDataExporter() {
    }

    /**
     * The summaries passed in are changed: each gets its questsCompleted set before any ranking is
     * built. With an empty list, every ranking is empty and both leader totals are zero.
     */
    public static void export(List<WalletSummary> summaries) {
        Map<String, Long> completedByPlayer = loadQuestCompletionCounts();

        for (WalletSummary summary : summaries) {
            // Counts are keyed by the uuid string, so a summary with no matching quest file gets
            // 0.
            summary.questsCompleted = completedByPlayer.getOrDefault(summary.uuid, 0L);
        }

        WalletIndexExport export = new WalletIndexExport();
        export.generatedAt = Instant.now().toString();
        export.walletCount = summaries.size();
        export.wallets = sortedCopy(summaries, Comparator.comparing(summary -> summary.playerName, String.CASE_INSENSITIVE_ORDER));
        // reversed() puts the highest balance first, and sortedCopy then breaks ties by name A to
        // Z, because that name comparison is added after the reversal. Example: Ann 500, bob 500,
        // Cy 900 sorts as Cy, Ann, bob.
        export.topNormal = top(summaries, Comparator.comparingLong((WalletSummary summary) -> summary.normalBalance).reversed());
        export.topVip = top(summaries, Comparator.comparingLong((WalletSummary summary) -> summary.vipBalance).reversed());
        export.topCombined = top(summaries, Comparator.comparingLong((WalletSummary summary) -> summary.totalBalance).reversed());
        export.topQuestCompleted = top(summaries, Comparator.comparingLong((WalletSummary summary) -> summary.questsCompleted).reversed());

        // The leader is the head of the top list, so on a tie it is the player whose name sorts
        // first.
        WalletSummary richest = export.topCombined.isEmpty() ? null : export.topCombined.get(0);
        WalletSummary mostQuests = export.topQuestCompleted.isEmpty() ? null : export.topQuestCompleted.get(0);
        export.richestPlayer = richest == null ? "" : richest.playerName;
        export.richestTotal = richest == null ? 0L : richest.totalBalance;
        export.mostQuestsPlayer = mostQuests == null ? "" : mostQuests.playerName;
        export.mostQuestsCompleted = mostQuests == null ? 0L : mostQuests.questsCompleted;
        export.placeholders = placeholderMap(export);

        JsonFileUtil.writeAtomic(MitavexPaths.walletIndexFile(), export);

        PlaceholderIndexExport placeholderExport = new PlaceholderIndexExport();
        placeholderExport.generatedAt = export.generatedAt;
        // The placeholder export gets its own copy of the map rather than sharing the index's map.
        placeholderExport.placeholders = new LinkedHashMap<>(export.placeholders);
        JsonFileUtil.writeAtomic(MitavexPaths.placeholderIndexFile(), placeholderExport);
    }

    /**
     * A LinkedHashMap keeps the four keys in insertion order when written, and the totals are
     * stored as decimal strings.
     */
    private static Map<String, String> placeholderMap(WalletIndexExport export) {
        Map<String, String> placeholders = new LinkedHashMap<>();
        placeholders.put("nicktalewallet_top_money_player", export.richestPlayer);
        placeholders.put("nicktalewallet_top_money_total", Long.toString(export.richestTotal));
        placeholders.put("nicktalewallet_top_quests_player", export.mostQuestsPlayer);
        placeholders.put("nicktalewallet_top_quests_completed", Long.toString(export.mostQuestsCompleted));
        return placeholders;
    }

    /**
     * The directory is created first, so that listing it does not fail when no quest file exists
     * yet. Only .json files are read, and records with a null or blank uuid are skipped. If two
     * files carry the same uuid, the one listed later overwrites the earlier count, and the
     * listing order is not fixed.
     */
    private static Map<String, Long> loadQuestCompletionCounts() {
        Map<String, Long> counts = new LinkedHashMap<>();
        try {
            Files.createDirectories(MitavexPaths.questPlayerDir());
            try (Stream<Path> paths = Files.list(MitavexPaths.questPlayerDir())) {
                paths.filter(path -> path.getFileName().toString().endsWith(".json")).forEach(path -> {
                    QuestCount data = JsonFileUtil.read(path, QuestCount.class, new QuestCount());
                    if (data.uuid != null && !data.uuid.isBlank()) {
                        counts.put(data.uuid, data.completedQuestCount);
                    }
                });
            }
            return counts;
        } catch (IOException exception) {
            // The unchecked exception aborts export before either file is written.
            throw new IllegalStateException("Failed to load quest summaries for integration export", exception);
        }
    }

    /**
     * Returns at most ten entries: with three summaries, min(10, 3) = 3. The subList is copied
     * into a new ArrayList so the result does not stay a view of the sorted copy.
     */
    private static List<WalletSummary> top(List<WalletSummary> input, Comparator<WalletSummary> comparator) {
        List<WalletSummary> copy = sortedCopy(input, comparator);
        return new ArrayList<>(copy.subList(0, Math.min(10, copy.size())));
    }

    /**
     * Sorting a copy leaves the caller's list in its original order. The case-insensitive name
     * tiebreak is added to every comparator, including the name sort itself.
     */
    private static List<WalletSummary> sortedCopy(List<WalletSummary> input, Comparator<WalletSummary> comparator) {
        List<WalletSummary> copy = new ArrayList<>(input);
        copy.sort(comparator.thenComparing(summary -> summary.playerName, String.CASE_INSENSITIVE_ORDER));
        return copy;
    }

    private static final class QuestCount {
        String uuid;
        long completedQuestCount;
    }
}
