/*
 * Assembles the quest catalogue from five YAML files after first rewriting each one so it holds
 * every built-in quest next to whatever is already stored there. loadAll calls ensureDefaults,
 * which creates the quests directory and calls loadBlacklist on the discovery service. It then
 * passes a freshly generated default list for each category to mergeFile, and only afterwards does
 * loadAll read the five files back through loadFile. Defaults are nested LinkedHashMaps built by
 * the category methods through baseQuest and the entity, block, item and counter wrappers, so
 * dumped keys keep a fixed order. Reading round-trips each YAML entry through Gson into a
 * QuestDefinition.
 */
package com.mitavex.wallet.quest;

import com.mitavex.wallet.config.MitavexPaths;
import com.mitavex.wallet.util.JsonFileUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.Constructor;
import org.yaml.snakeyaml.representer.Representer;

/**
 * Holds no state besides the configured Yaml instance, so every loadAll call regenerates and
 * re-reads the files from disk instead of caching definitions between calls.
 */
public class QuestYamlLoader {
    /**
     * Shared by loadFile and mergeFile. Loads produce untyped Maps, Lists and scalars because no
     * root type is given, and dumps use the block style set in the constructor.
     */
    private final Yaml yaml;

    public QuestYamlLoader() {
        LoaderOptions loaderOptions = new LoaderOptions();
        // Raises the alias limit, so a quest file may reuse anchored collections up to 10,000
        // times before SnakeYAML refuses to load it.
        loaderOptions.setMaxAliasesForCollections(10_000);
        DumperOptions dumperOptions = new DumperOptions();
        // Block style writes nested quest maps and lists as indented lines instead of inline
        // braces, which keeps rewritten files readable for hand editing; it only affects the dump
        // made in mergeFile.
        dumperOptions.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        dumperOptions.setPrettyFlow(true);
        // The same option objects go to the constructor, the representer and the Yaml itself, so
        // loading and dumping run under one set of settings.
        this.yaml = new Yaml(
                new Constructor(loaderOptions),
                new Representer(dumperOptions),
                dumperOptions,
                loaderOptions
        );
    }

    /**
     * Order matters here: ensureDefaults rewrites all five files first, so the reads below see the
     * content just merged in. The result concatenates daily, weekly, monthly, hunting and special
     * definitions in that order. Ids are not compared across files, so an id present in two files
     * yields two definitions. An IOException in either phase surfaces as IllegalStateException.
     */
    public List<QuestDefinition> loadAll(QuestAutoDiscoveryService autoDiscoveryService) {
        ensureDefaults(autoDiscoveryService);
        List<QuestDefinition> definitions = new ArrayList<>();
        definitions.addAll(loadFile(MitavexPaths.dailyQuestsFile()));
        definitions.addAll(loadFile(MitavexPaths.weeklyQuestsFile()));
        definitions.addAll(loadFile(MitavexPaths.monthlyQuestsFile()));
        definitions.addAll(loadFile(MitavexPaths.huntingQuestsFile()));
        definitions.addAll(loadFile(MitavexPaths.specialQuestsFile()));
        return definitions;
    }

    /**
     * Returns an empty list, never null, when the file is empty, when its top level is not a
     * mapping, or when quests is missing or not a list. YAML keys only populate the
     * QuestDefinition fields that the shared Gson instance maps.
     */
    private List<QuestDefinition> loadFile(Path file) {
        List<QuestDefinition> definitions = new ArrayList<>();
        try (InputStream inputStream = Files.newInputStream(file)) {
            // An empty file loads as null, which fails the instanceof check below and yields an
            // empty list.
            Object rawRoot = yaml.load(inputStream);
            // A top-level list or scalar is treated the same as an empty file rather than raising
            // an error.
            if (!(rawRoot instanceof Map<?, ?> root)) {
                return definitions;
            }
            Object questsObject = root.get("quests");
            // A quests value that is a map or a scalar also yields no definitions instead of an
            // error.
            if (!(questsObject instanceof List<?> questEntries)) {
                return definitions;
            }
            for (Object entry : questEntries) {
                // The JSON round trip turns SnakeYAML's raw Maps, Lists and numbers into a typed
                // QuestDefinition without a hand-written mapper. A Gson parse error is unchecked
                // and passes straight through, because the catch below only takes IOException.
                QuestDefinition definition = JsonFileUtil.GSON.fromJson(JsonFileUtil.GSON.toJson(entry), QuestDefinition.class);
                // Entries without a usable id are dropped without notice. Whitespace-only ids
                // count as missing because isBlank is used, so an id of two spaces is skipped.
                if (definition == null || definition.id == null || definition.id.isBlank()) {
                    continue;
                }
                // Absent sections are replaced with freshly constructed objects, so code reading
                // target, rewards, display and requirements later needs no null checks; what those
                // objects hold comes from their own constructors.
                if (definition.target == null) {
                    definition.target = new QuestTarget();
                }
                if (definition.rewards == null) {
                    definition.rewards = new QuestReward();
                }
                if (definition.display == null) {
                    definition.display = new QuestDisplay();
                }
                if (definition.requirements == null) {
                    definition.requirements = new QuestRequirements();
                }
                definitions.add(definition);
            }
        } catch (IOException exception) {
            // Wraps read failures with the path in the message, so the failing category file can
            // be identified from the exception.
            throw new IllegalStateException("Failed to load quest yaml " + file, exception);
        }
        return definitions;
    }

    /**
     * Runs before every load. loadBlacklist is called before defaultHunting and defaultSpecial ask
     * the service for hostile entity ids. The five merges run in the same order as the reads in
     * loadAll, and a failure part-way leaves the earlier files already rewritten.
     */
    private void ensureDefaults(QuestAutoDiscoveryService autoDiscoveryService) {
        try {
            // createDirectories does nothing if the directory already exists and creates any
            // missing parents, so repeated loads do not fail at this step.
            Files.createDirectories(MitavexPaths.questsDir());
            autoDiscoveryService.loadBlacklist();
            // Default lists are rebuilt on every call, so edits to the builders below reach
            // existing files on the next load, but only for ids those files do not already
            // contain.
            mergeFile(MitavexPaths.dailyQuestsFile(), defaultDaily());
            mergeFile(MitavexPaths.weeklyQuestsFile(), defaultWeekly());
            mergeFile(MitavexPaths.monthlyQuestsFile(), defaultMonthly());
            mergeFile(MitavexPaths.huntingQuestsFile(), defaultHunting(autoDiscoveryService));
            // defaultSpecial calls discoverHostileEntityIds again, separately from the call made
            // inside defaultHunting.
            mergeFile(MitavexPaths.specialQuestsFile(), defaultSpecial(autoDiscoveryService));
        } catch (IOException exception) {
            throw new IllegalStateException("Failed to create default quest yaml files", exception);
        }
    }

    /**
     * Rewrites the file as the union of its existing quests and generatedQuests, keyed by id.
     * Existing entries keep their content and position, and generated entries with new ids are
     * appended after them in generation order. Example: a file holding only a customised
     * daily_kill_minecraft_zombie_t1 keeps that entry first and unchanged, and the remaining daily
     * defaults follow it. Because missing ids are always re-added, deleting a generated quest from
     * the file does not remove it; it comes back on the next load.
     */
    private void mergeFile(Path file, List<Map<String, Object>> generatedQuests) throws IOException {
        // Starts empty. A missing file, an empty file, or one whose top level is not a mapping is
        // therefore written back with only the quests key holding the generated list.
        Map<String, Object> root = new LinkedHashMap<>();
        List<Map<String, Object>> existingQuests = new ArrayList<>();

        // A missing file is not an error here; the write at the end creates it.
        if (Files.exists(file)) {
            try (InputStream inputStream = Files.newInputStream(file)) {
                Object rawRoot = yaml.load(inputStream);
                if (rawRoot instanceof Map<?, ?> rootMap) {
                    for (Map.Entry<?, ?> entry : rootMap.entrySet()) {
                        // Top-level keys are copied with String.valueOf, so other settings stored
                        // beside quests survive the rewrite; their values are kept exactly as
                        // loaded.
                        root.put(String.valueOf(entry.getKey()), entry.getValue());
                    }
                    // The quests list is read from the raw map. The copied root still holds the
                    // old list under quests until that key is replaced after merging.
                    Object questsObject = rootMap.get("quests");
                    if (questsObject instanceof List<?> questsList) {
                        for (Object questObject : questsList) {
                            // Only mapping entries are kept. Scalars or lists inside quests never
                            // reach existingQuests, so they disappear when the file is written
                            // back.
                            if (questObject instanceof Map<?, ?> questMapRaw) {
                                LinkedHashMap<String, Object> questMap = new LinkedHashMap<>();
                                for (Map.Entry<?, ?> rawEntry : questMapRaw.entrySet()) {
                                    // Quest keys are stringified the same way, so a numeric YAML
                                    // key is written back as a string key.
                                    questMap.put(String.valueOf(rawEntry.getKey()), rawEntry.getValue());
                                }
                                existingQuests.add(questMap);
                            }
                        }
                    }
                }
            }
        }

        // LinkedHashMap keeps first-insertion order. If two existing entries share an id, the
        // later one replaces the earlier one's content but stays in the earlier one's slot.
        LinkedHashMap<String, Map<String, Object>> merged = new LinkedHashMap<>();
        for (Map<String, Object> existing : existingQuests) {
            // Existing quests without an id are left out of merged and are therefore dropped from
            // the rewritten file. Ids are compared as strings, so id 7 and id "7" collide.
            Object idObject = existing.get("id");
            if (idObject == null) {
                continue;
            }
            merged.put(String.valueOf(idObject), existing);
        }

        // Quests already in the file take precedence over generated defaults.
        for (Map<String, Object> generated : generatedQuests) {
            // Maps from baseQuest always carry an id, so this guard only applies if a generated
            // map is built some other way.
            Object idObject = generated.get("id");
            if (idObject == null) {
                continue;
            }
            // putIfAbsent also collapses duplicates inside the generated list itself: the first
            // generated map with a given id wins. This matters when two discovered entity ids
            // sanitize to the same string.
            merged.putIfAbsent(String.valueOf(idObject), generated);
        }

        // The quests key keeps its original position in root if it already existed, because
        // LinkedHashMap.put on an existing key does not move it.
        root.put("quests", new ArrayList<>(merged.values()));
        // writeString with no options creates or truncates the file, so the dump fully replaces
        // prior content, including YAML comments, which SnakeYAML does not keep through a load and
        // dump.
        Files.writeString(file, yaml.dump(root), StandardCharsets.UTF_8);
    }

    /**
     * Builds the daily pool: one welcome quest, then per-target tier ladders for killing, PVP,
     * mining, woodcutting, harvesting, fishing, crafting, smelting and breeding, then market and
     * earnings counters. Each ladder pairs an amounts array with a rewards array of equal length,
     * indexed by the same tier. Example: the first hostile mob at tier 0 yields id
     * daily_kill_minecraft_zombie_t1, name Caceria diaria I: Zombie, target 5 and reward 14.
     */
    private List<Map<String, Object>> defaultDaily() {
        ArrayList<Map<String, Object>> quests = new ArrayList<>();
        // The target holds only amount 1; counter quests write no entity, block or item key.
        quests.add(counterQuest(
                "daily_open_book_first",
                "Primer vistazo",
                QuestCategory.DAILY,
                QuestResetMode.DAILY,
                QuestType.OPEN_BOOK,
                1,
                12,
                "minecraft:writable_book",
                "Abre el libro de misiones por primera vez y reclama tu bienvenida."
        ));

        // 20 mobs times 3 tiers gives 60 kill quests. The tier index supplies both the _t1 to _t3
        // id suffix and the roman numeral in the name.
        List<TargetSpec> hostileMobs = commonHostileMobs();
        // Changing these numbers only affects files that do not yet contain the matching ids,
        // because mergeFile keeps any existing entry with the same id.
        int[] killAmounts = {5, 10, 20};
        int[] killRewards = {14, 24, 42};
        for (TargetSpec mob : hostileMobs) {
            for (int tier = 0; tier < killAmounts.length; tier++) {
                // pluralizeEs adds an s to the display name for counts above one, so 5 with Zombie
                // gives Derrota 5 Zombies para cobrar monedas.
                quests.add(entityQuest(
                        "daily_kill_" + sanitizeId(mob.id()) + "_t" + (tier + 1),
                        "Caceria diaria " + roman(tier + 1) + ": " + mob.name(),
                        QuestCategory.DAILY,
                        QuestResetMode.DAILY,
                        QuestType.KILL_ENTITY,
                        mob.id(),
                        killAmounts[tier],
                        killRewards[tier],
                        mob.icon(),
                        "Derrota " + killAmounts[tier] + " " + pluralizeEs(mob.name(), killAmounts[tier]) + " para cobrar monedas."
                ));
            }
        }

        // PVP quests target minecraft:player without a per-target loop, so their ids use the fixed
        // daily_pvp_hunter prefix plus the tier.
        int[] pvpAmounts = {1, 2, 3};
        int[] pvpRewards = {20, 40, 75};
        for (int tier = 0; tier < pvpAmounts.length; tier++) {
            quests.add(entityQuest(
                    "daily_pvp_hunter_t" + (tier + 1),
                    "Caceria PVP diaria " + roman(tier + 1),
                    QuestCategory.DAILY,
                    QuestResetMode.DAILY,
                    QuestType.KILL_ENTITY,
                    "minecraft:player",
                    pvpAmounts[tier],
                    pvpRewards[tier],
                    "minecraft:iron_sword",
                    "Elimina " + pvpAmounts[tier] + " jugadores esta jornada."
            ));
        }

        // 16 blocks times 3 tiers gives 48 quests. Descriptions lowercase the display name, so
        // Piedra reads as bloques de piedra.
        List<TargetSpec> miningBlocks = miningTargets();
        int[] mineAmounts = {16, 32, 64};
        int[] mineRewards = {18, 32, 58};
        for (TargetSpec block : miningBlocks) {
            for (int tier = 0; tier < mineAmounts.length; tier++) {
                quests.add(blockQuest(
                        "daily_mine_" + sanitizeId(block.id()) + "_t" + (tier + 1),
                        "Minero diario " + roman(tier + 1) + ": " + block.name(),
                        QuestCategory.DAILY,
                        QuestResetMode.DAILY,
                        QuestType.BREAK_BLOCK,
                        block.id(),
                        mineAmounts[tier],
                        mineRewards[tier],
                        block.icon(),
                        "Extrae " + mineAmounts[tier] + " bloques de " + block.name().toLowerCase() + "."
                ));
            }
        }

        // Wood and crop quests both go through blockQuest, so their target key is block in each
        // case and only the type, CHOP_WOOD or HARVEST_CROP, tells them apart.
        List<TargetSpec> logs = woodTargets();
        int[] woodAmounts = {16, 32, 64};
        int[] woodRewards = {16, 28, 48};
        for (TargetSpec log : logs) {
            for (int tier = 0; tier < woodAmounts.length; tier++) {
                quests.add(blockQuest(
                        "daily_wood_" + sanitizeId(log.id()) + "_t" + (tier + 1),
                        "Lenador diario " + roman(tier + 1) + ": " + log.name(),
                        QuestCategory.DAILY,
                        QuestResetMode.DAILY,
                        QuestType.CHOP_WOOD,
                        log.id(),
                        woodAmounts[tier],
                        woodRewards[tier],
                        log.icon(),
                        "Corta " + woodAmounts[tier] + " troncos de " + log.name().toLowerCase() + "."
                ));
            }
        }

        List<TargetSpec> crops = cropTargets();
        // Crops get four tiers instead of three, so ids run to _t4 with numeral IV; tier index 3
        // asks for 96 harvests and pays 54.
        int[] cropAmounts = {12, 24, 48, 96};
        int[] cropRewards = {14, 22, 34, 54};
        for (TargetSpec crop : crops) {
            for (int tier = 0; tier < cropAmounts.length; tier++) {
                quests.add(blockQuest(
                        "daily_crop_" + sanitizeId(crop.id()) + "_t" + (tier + 1),
                        "Granjero diario " + roman(tier + 1) + ": " + crop.name(),
                        QuestCategory.DAILY,
                        QuestResetMode.DAILY,
                        QuestType.HARVEST_CROP,
                        crop.id(),
                        cropAmounts[tier],
                        cropRewards[tier],
                        crop.icon(),
                        "Recolecta " + cropAmounts[tier] + " cultivos de " + crop.name().toLowerCase() + "."
                ));
            }
        }

        // Fishing, crafting and smelting use itemQuest, so their target key is item. The bow
        // appears in both the fishing and craft lists without an id clash, because the prefixes
        // daily_fish_ and daily_craft_ differ.
        List<TargetSpec> fish = fishingTargets();
        int[] fishAmounts = {2, 4, 8};
        int[] fishRewards = {12, 22, 40};
        for (TargetSpec catchSpec : fish) {
            for (int tier = 0; tier < fishAmounts.length; tier++) {
                quests.add(itemQuest(
                        "daily_fish_" + sanitizeId(catchSpec.id()) + "_t" + (tier + 1),
                        "Pesca diaria " + roman(tier + 1) + ": " + catchSpec.name(),
                        QuestCategory.DAILY,
                        QuestResetMode.DAILY,
                        QuestType.FISH,
                        catchSpec.id(),
                        fishAmounts[tier],
                        fishRewards[tier],
                        catchSpec.icon(),
                        "Pesca " + fishAmounts[tier] + " unidades de " + catchSpec.name().toLowerCase() + "."
                ));
            }
        }

        List<TargetSpec> crafts = craftTargets();
        int[] craftAmounts = {4, 8, 16};
        int[] craftRewards = {15, 26, 44};
        for (TargetSpec craft : crafts) {
            for (int tier = 0; tier < craftAmounts.length; tier++) {
                quests.add(itemQuest(
                        "daily_craft_" + sanitizeId(craft.id()) + "_t" + (tier + 1),
                        "Artesano diario " + roman(tier + 1) + ": " + craft.name(),
                        QuestCategory.DAILY,
                        QuestResetMode.DAILY,
                        QuestType.CRAFT,
                        craft.id(),
                        craftAmounts[tier],
                        craftRewards[tier],
                        craft.icon(),
                        "Fabrica " + craftAmounts[tier] + " objetos de " + craft.name().toLowerCase() + "."
                ));
            }
        }

        // minecraft:stone appears both here and in miningTargets; the prefixes daily_smelt_ and
        // daily_mine_ keep those ids distinct.
        List<TargetSpec> smelts = smeltingTargets();
        int[] smeltAmounts = {4, 8, 16};
        int[] smeltRewards = {16, 30, 52};
        for (TargetSpec smelt : smelts) {
            for (int tier = 0; tier < smeltAmounts.length; tier++) {
                quests.add(itemQuest(
                        "daily_smelt_" + sanitizeId(smelt.id()) + "_t" + (tier + 1),
                        "Fundidor diario " + roman(tier + 1) + ": " + smelt.name(),
                        QuestCategory.DAILY,
                        QuestResetMode.DAILY,
                        QuestType.SMELT,
                        smelt.id(),
                        smeltAmounts[tier],
                        smeltRewards[tier],
                        smelt.icon(),
                        "Funde " + smeltAmounts[tier] + " veces " + smelt.name().toLowerCase() + "."
                ));
            }
        }

        // Breeding is an entity quest with only two tiers, so its ids stop at _t2.
        List<TargetSpec> animals = breedTargets();
        int[] breedAmounts = {2, 4};
        int[] breedRewards = {18, 32};
        for (TargetSpec animal : animals) {
            for (int tier = 0; tier < breedAmounts.length; tier++) {
                quests.add(entityQuest(
                        "daily_breed_" + sanitizeId(animal.id()) + "_t" + (tier + 1),
                        "Ganadero diario " + roman(tier + 1) + ": " + animal.name(),
                        QuestCategory.DAILY,
                        QuestResetMode.DAILY,
                        QuestType.BREED,
                        animal.id(),
                        breedAmounts[tier],
                        breedRewards[tier],
                        animal.icon(),
                        "Cria " + breedAmounts[tier] + " " + animal.name().toLowerCase() + " y haz crecer tu granja."
                ));
            }
        }

        // Market and earnings quests are written out one by one. Their ids encode a tier or a coin
        // figure rather than coming from sanitizeId, so they do not depend on any target list.
        quests.add(counterQuest("daily_market_sell_1", "Comerciante diario I", QuestCategory.DAILY, QuestResetMode.DAILY, QuestType.MARKET_SELL, 1, 20, "minecraft:emerald", "Publica 1 producto en el mercado."));
        quests.add(counterQuest("daily_market_sell_2", "Comerciante diario II", QuestCategory.DAILY, QuestResetMode.DAILY, QuestType.MARKET_SELL, 3, 42, "minecraft:emerald", "Publica 3 productos en el mercado."));
        quests.add(counterQuest("daily_market_buy_1", "Comprador diario I", QuestCategory.DAILY, QuestResetMode.DAILY, QuestType.MARKET_BUY, 1, 18, "minecraft:gold_nugget", "Compra 1 objeto en el mercado."));
        quests.add(counterQuest("daily_market_buy_2", "Comprador diario II", QuestCategory.DAILY, QuestResetMode.DAILY, QuestType.MARKET_BUY, 3, 38, "minecraft:gold_ingot", "Compra 3 objetos en el mercado."));

        // The target amount equals the coin figure in the id and description, for example 150 for
        // daily_earn_150, with a reward of 40. The icon ids are passed through unchanged as plain
        // strings.
        quests.add(counterQuest("daily_earn_50", "Ganancias del dia I", QuestCategory.DAILY, QuestResetMode.DAILY, QuestType.EARN_COINS, 50, 18, "nicktalewallet:copper_coin", "Gana 50 monedas normales."));
        quests.add(counterQuest("daily_earn_150", "Ganancias del dia II", QuestCategory.DAILY, QuestResetMode.DAILY, QuestType.EARN_COINS, 150, 40, "nicktalewallet:silver_coin", "Gana 150 monedas normales."));
        quests.add(counterQuest("daily_earn_300", "Ganancias del dia III", QuestCategory.DAILY, QuestResetMode.DAILY, QuestType.EARN_COINS, 300, 70, "minecraft:diamond", "Gana 300 monedas normales."));
        quests.add(counterQuest("daily_earn_600", "Ganancias del dia IV", QuestCategory.DAILY, QuestResetMode.DAILY, QuestType.EARN_COINS, 600, 120, "minecraft:emerald", "Gana 600 monedas normales."));
        return quests;
    }

    /**
     * The weekly pool follows the daily structure with larger amounts and rewards and more tiers
     * in some ladders; it has no open-book quest. Every entry uses category WEEKLY and reset mode
     * WEEKLY.
     */
    private List<Map<String, Object>> defaultWeekly() {
        ArrayList<Map<String, Object>> quests = new ArrayList<>();

        List<TargetSpec> hostileMobs = commonHostileMobs();
        // Four tiers over 20 mobs gives 80 kill quests, with ids weekly_kill_ plus the sanitized
        // id and _t1 through _t4; tier index 3 pays 320 for 150 kills.
        int[] killAmounts = {25, 50, 100, 150};
        int[] killRewards = {70, 125, 220, 320};
        for (TargetSpec mob : hostileMobs) {
            for (int tier = 0; tier < killAmounts.length; tier++) {
                quests.add(entityQuest(
                        "weekly_kill_" + sanitizeId(mob.id()) + "_t" + (tier + 1),
                        "Contrato semanal " + roman(tier + 1) + ": " + mob.name(),
                        QuestCategory.WEEKLY,
                        QuestResetMode.WEEKLY,
                        QuestType.KILL_ENTITY,
                        mob.id(),
                        killAmounts[tier],
                        killRewards[tier],
                        mob.icon(),
                        "Derrota " + killAmounts[tier] + " " + pluralizeEs(mob.name(), killAmounts[tier]) + " esta semana."
                ));
            }
        }

        // Tier index 2 asks for 8 player kills and pays 300, under the name Mercenario semanal
        // III.
        int[] pvpAmounts = {3, 5, 8};
        int[] pvpRewards = {100, 180, 300};
        for (int tier = 0; tier < pvpAmounts.length; tier++) {
            quests.add(entityQuest(
                    "weekly_pvp_hunter_t" + (tier + 1),
                    "Mercenario semanal " + roman(tier + 1),
                    QuestCategory.WEEKLY,
                    QuestResetMode.WEEKLY,
                    QuestType.KILL_ENTITY,
                    "minecraft:player",
                    pvpAmounts[tier],
                    pvpRewards[tier],
                    "minecraft:diamond_sword",
                    "Elimina " + pvpAmounts[tier] + " jugadores en la semana."
            ));
        }

        List<TargetSpec> miningBlocks = miningTargets();
        // Mining has four tiers here, so roman(4) yields IV; the top tier asks for 384 blocks and
        // pays 320.
        int[] mineAmounts = {64, 128, 256, 384};
        int[] mineRewards = {85, 140, 230, 320};
        for (TargetSpec block : miningBlocks) {
            for (int tier = 0; tier < mineAmounts.length; tier++) {
                quests.add(blockQuest(
                        "weekly_mine_" + sanitizeId(block.id()) + "_t" + (tier + 1),
                        "Minero semanal " + roman(tier + 1) + ": " + block.name(),
                        QuestCategory.WEEKLY,
                        QuestResetMode.WEEKLY,
                        QuestType.BREAK_BLOCK,
                        block.id(),
                        mineAmounts[tier],
                        mineRewards[tier],
                        block.icon(),
                        "Extrae " + mineAmounts[tier] + " bloques de " + block.name().toLowerCase() + "."
                ));
            }
        }

        List<TargetSpec> logs = woodTargets();
        // Wood stays at three tiers weekly while mining and crops use four, so the number of
        // quests per target differs by activity.
        int[] woodAmounts = {64, 128, 192};
        int[] woodRewards = {90, 170, 260};
        for (TargetSpec log : logs) {
            for (int tier = 0; tier < woodAmounts.length; tier++) {
                quests.add(blockQuest(
                        "weekly_wood_" + sanitizeId(log.id()) + "_t" + (tier + 1),
                        "Lenador semanal " + roman(tier + 1) + ": " + log.name(),
                        QuestCategory.WEEKLY,
                        QuestResetMode.WEEKLY,
                        QuestType.CHOP_WOOD,
                        log.id(),
                        woodAmounts[tier],
                        woodRewards[tier],
                        log.icon(),
                        "Corta " + woodAmounts[tier] + " troncos de " + log.name().toLowerCase() + "."
                ));
            }
        }

        List<TargetSpec> crops = cropTargets();
        int[] cropAmounts = {48, 96, 192, 320};
        int[] cropRewards = {70, 120, 210, 320};
        for (TargetSpec crop : crops) {
            for (int tier = 0; tier < cropAmounts.length; tier++) {
                quests.add(blockQuest(
                        "weekly_crop_" + sanitizeId(crop.id()) + "_t" + (tier + 1),
                        "Granjero semanal " + roman(tier + 1) + ": " + crop.name(),
                        QuestCategory.WEEKLY,
                        QuestResetMode.WEEKLY,
                        QuestType.HARVEST_CROP,
                        crop.id(),
                        cropAmounts[tier],
                        cropRewards[tier],
                        crop.icon(),
                        "Recolecta " + cropAmounts[tier] + " cultivos de " + crop.name().toLowerCase() + "."
                ));
            }
        }

        List<TargetSpec> fish = fishingTargets();
        // Weekly fishing descriptions read, for example, Pesca 6 de bacalao, with no unit word,
        // unlike the daily wording.
        int[] fishAmounts = {6, 12, 24};
        int[] fishRewards = {60, 100, 180};
        for (TargetSpec catchSpec : fish) {
            for (int tier = 0; tier < fishAmounts.length; tier++) {
                quests.add(itemQuest(
                        "weekly_fish_" + sanitizeId(catchSpec.id()) + "_t" + (tier + 1),
                        "Pescador semanal " + roman(tier + 1) + ": " + catchSpec.name(),
                        QuestCategory.WEEKLY,
                        QuestResetMode.WEEKLY,
                        QuestType.FISH,
                        catchSpec.id(),
                        fishAmounts[tier],
                        fishRewards[tier],
                        catchSpec.icon(),
                        "Pesca " + fishAmounts[tier] + " de " + catchSpec.name().toLowerCase() + "."
                ));
            }
        }

        List<TargetSpec> crafts = craftTargets();
        int[] craftAmounts = {16, 32, 64};
        int[] craftRewards = {65, 120, 210};
        for (TargetSpec craft : crafts) {
            for (int tier = 0; tier < craftAmounts.length; tier++) {
                quests.add(itemQuest(
                        "weekly_craft_" + sanitizeId(craft.id()) + "_t" + (tier + 1),
                        "Maestro artesano " + roman(tier + 1) + ": " + craft.name(),
                        QuestCategory.WEEKLY,
                        QuestResetMode.WEEKLY,
                        QuestType.CRAFT,
                        craft.id(),
                        craftAmounts[tier],
                        craftRewards[tier],
                        craft.icon(),
                        "Fabrica " + craftAmounts[tier] + " " + craft.name().toLowerCase() + "."
                ));
            }
        }

        List<TargetSpec> smelts = smeltingTargets();
        int[] smeltAmounts = {16, 32, 64};
        int[] smeltRewards = {70, 125, 220};
        for (TargetSpec smelt : smelts) {
            for (int tier = 0; tier < smeltAmounts.length; tier++) {
                quests.add(itemQuest(
                        "weekly_smelt_" + sanitizeId(smelt.id()) + "_t" + (tier + 1),
                        "Fundidor semanal " + roman(tier + 1) + ": " + smelt.name(),
                        QuestCategory.WEEKLY,
                        QuestResetMode.WEEKLY,
                        QuestType.SMELT,
                        smelt.id(),
                        smeltAmounts[tier],
                        smeltRewards[tier],
                        smelt.icon(),
                        "Funde " + smeltAmounts[tier] + " veces " + smelt.name().toLowerCase() + "."
                ));
            }
        }

        List<TargetSpec> animals = breedTargets();
        int[] breedAmounts = {6, 12, 24};
        int[] breedRewards = {80, 145, 240};
        for (TargetSpec animal : animals) {
            for (int tier = 0; tier < breedAmounts.length; tier++) {
                quests.add(entityQuest(
                        "weekly_breed_" + sanitizeId(animal.id()) + "_t" + (tier + 1),
                        "Ganadero semanal " + roman(tier + 1) + ": " + animal.name(),
                        QuestCategory.WEEKLY,
                        QuestResetMode.WEEKLY,
                        QuestType.BREED,
                        animal.id(),
                        breedAmounts[tier],
                        breedRewards[tier],
                        animal.icon(),
                        "Cria " + breedAmounts[tier] + " " + animal.name().toLowerCase() + " en la semana."
                ));
            }
        }

        // Three market tiers each for selling and buying. Selling rewards rise from 90 to 300 for
        // publishing 5 to 20 products.
        quests.add(counterQuest("weekly_market_sell_1", "Feriante semanal I", QuestCategory.WEEKLY, QuestResetMode.WEEKLY, QuestType.MARKET_SELL, 5, 90, "minecraft:emerald", "Publica 5 productos en el mercado."));
        quests.add(counterQuest("weekly_market_sell_2", "Feriante semanal II", QuestCategory.WEEKLY, QuestResetMode.WEEKLY, QuestType.MARKET_SELL, 10, 170, "minecraft:emerald", "Publica 10 productos en el mercado."));
        quests.add(counterQuest("weekly_market_sell_3", "Feriante semanal III", QuestCategory.WEEKLY, QuestResetMode.WEEKLY, QuestType.MARKET_SELL, 20, 300, "minecraft:emerald_block", "Publica 20 productos en el mercado."));
        quests.add(counterQuest("weekly_market_buy_1", "Cliente semanal I", QuestCategory.WEEKLY, QuestResetMode.WEEKLY, QuestType.MARKET_BUY, 5, 75, "minecraft:gold_ingot", "Compra 5 objetos en el mercado."));
        quests.add(counterQuest("weekly_market_buy_2", "Cliente semanal II", QuestCategory.WEEKLY, QuestResetMode.WEEKLY, QuestType.MARKET_BUY, 10, 150, "minecraft:gold_block", "Compra 10 objetos en el mercado."));
        quests.add(counterQuest("weekly_market_buy_3", "Cliente semanal III", QuestCategory.WEEKLY, QuestResetMode.WEEKLY, QuestType.MARKET_BUY, 20, 260, "minecraft:gold_block", "Compra 20 objetos en el mercado."));

        quests.add(counterQuest("weekly_earn_500", "Caja semanal I", QuestCategory.WEEKLY, QuestResetMode.WEEKLY, QuestType.EARN_COINS, 500, 80, "nicktalewallet:copper_coin", "Gana 500 monedas normales."));
        quests.add(counterQuest("weekly_earn_1500", "Caja semanal II", QuestCategory.WEEKLY, QuestResetMode.WEEKLY, QuestType.EARN_COINS, 1500, 160, "nicktalewallet:silver_coin", "Gana 1500 monedas normales."));
        quests.add(counterQuest("weekly_earn_3000", "Caja semanal III", QuestCategory.WEEKLY, QuestResetMode.WEEKLY, QuestType.EARN_COINS, 3000, 280, "minecraft:diamond", "Gana 3000 monedas normales."));
        quests.add(counterQuest("weekly_earn_6000", "Caja semanal IV", QuestCategory.WEEKLY, QuestResetMode.WEEKLY, QuestType.EARN_COINS, 6000, 420, "minecraft:emerald", "Gana 6000 monedas normales."));
        return quests;
    }

    /**
     * The monthly pool repeats the same activities with the largest amounts of the three periodic
     * categories. Crop harvesting is the only ladder here with five tiers, reaching 1,536 harvests
     * for 1,150 coins. All entries carry category MONTHLY and reset mode MONTHLY.
     */
    private List<Map<String, Object>> defaultMonthly() {
        ArrayList<Map<String, Object>> quests = new ArrayList<>();

        List<TargetSpec> hostileMobs = commonHostileMobs();
        int[] killAmounts = {100, 200, 350, 500};
        int[] killRewards = {260, 420, 650, 920};
        for (TargetSpec mob : hostileMobs) {
            for (int tier = 0; tier < killAmounts.length; tier++) {
                quests.add(entityQuest(
                        "monthly_kill_" + sanitizeId(mob.id()) + "_t" + (tier + 1),
                        "Exterminador mensual " + roman(tier + 1) + ": " + mob.name(),
                        QuestCategory.MONTHLY,
                        QuestResetMode.MONTHLY,
                        QuestType.KILL_ENTITY,
                        mob.id(),
                        killAmounts[tier],
                        killRewards[tier],
                        mob.icon(),
                        "Elimina " + killAmounts[tier] + " " + pluralizeEs(mob.name(), killAmounts[tier]) + " este mes."
                ));
            }
        }

        // Tier index 3 asks for 40 player kills and pays 1,100, under the name Gladiador mensual
        // IV.
        int[] pvpAmounts = {8, 15, 25, 40};
        int[] pvpRewards = {300, 520, 780, 1_100};
        for (int tier = 0; tier < pvpAmounts.length; tier++) {
            quests.add(entityQuest(
                    "monthly_pvp_hunter_t" + (tier + 1),
                    "Gladiador mensual " + roman(tier + 1),
                    QuestCategory.MONTHLY,
                    QuestResetMode.MONTHLY,
                    QuestType.KILL_ENTITY,
                    "minecraft:player",
                    pvpAmounts[tier],
                    pvpRewards[tier],
                    "minecraft:netherite_sword",
                    "Derrota " + pvpAmounts[tier] + " jugadores este mes."
            ));
        }

        List<TargetSpec> miningBlocks = miningTargets();
        // The top mining tier asks for 1,024 blocks and pays 920 coins.
        int[] mineAmounts = {256, 512, 768, 1_024};
        int[] mineRewards = {240, 420, 660, 920};
        for (TargetSpec block : miningBlocks) {
            for (int tier = 0; tier < mineAmounts.length; tier++) {
                quests.add(blockQuest(
                        "monthly_mine_" + sanitizeId(block.id()) + "_t" + (tier + 1),
                        "Prospector mensual " + roman(tier + 1) + ": " + block.name(),
                        QuestCategory.MONTHLY,
                        QuestResetMode.MONTHLY,
                        QuestType.BREAK_BLOCK,
                        block.id(),
                        mineAmounts[tier],
                        mineRewards[tier],
                        block.icon(),
                        "Extrae " + mineAmounts[tier] + " bloques de " + block.name().toLowerCase() + "."
                ));
            }
        }

        List<TargetSpec> logs = woodTargets();
        int[] woodAmounts = {256, 512, 768, 1_024};
        int[] woodRewards = {220, 380, 600, 860};
        for (TargetSpec log : logs) {
            for (int tier = 0; tier < woodAmounts.length; tier++) {
                quests.add(blockQuest(
                        "monthly_wood_" + sanitizeId(log.id()) + "_t" + (tier + 1),
                        "Maestro lenador " + roman(tier + 1) + ": " + log.name(),
                        QuestCategory.MONTHLY,
                        QuestResetMode.MONTHLY,
                        QuestType.CHOP_WOOD,
                        log.id(),
                        woodAmounts[tier],
                        woodRewards[tier],
                        log.icon(),
                        "Corta " + woodAmounts[tier] + " troncos de " + log.name().toLowerCase() + "."
                ));
            }
        }

        List<TargetSpec> crops = cropTargets();
        // Tier index 4 makes roman(5) return V, the highest tier any builder in this class
        // produces.
        int[] cropAmounts = {192, 384, 640, 1_024, 1_536};
        int[] cropRewards = {210, 360, 560, 820, 1_150};
        for (TargetSpec crop : crops) {
            for (int tier = 0; tier < cropAmounts.length; tier++) {
                quests.add(blockQuest(
                        "monthly_crop_" + sanitizeId(crop.id()) + "_t" + (tier + 1),
                        "Gran maestro granjero " + roman(tier + 1) + ": " + crop.name(),
                        QuestCategory.MONTHLY,
                        QuestResetMode.MONTHLY,
                        QuestType.HARVEST_CROP,
                        crop.id(),
                        cropAmounts[tier],
                        cropRewards[tier],
                        crop.icon(),
                        "Recolecta " + cropAmounts[tier] + " cultivos de " + crop.name().toLowerCase() + "."
                ));
            }
        }

        List<TargetSpec> fish = fishingTargets();
        int[] fishAmounts = {20, 40, 64};
        int[] fishRewards = {180, 320, 520};
        for (TargetSpec catchSpec : fish) {
            for (int tier = 0; tier < fishAmounts.length; tier++) {
                quests.add(itemQuest(
                        "monthly_fish_" + sanitizeId(catchSpec.id()) + "_t" + (tier + 1),
                        "Pescador maestro " + roman(tier + 1) + ": " + catchSpec.name(),
                        QuestCategory.MONTHLY,
                        QuestResetMode.MONTHLY,
                        QuestType.FISH,
                        catchSpec.id(),
                        fishAmounts[tier],
                        fishRewards[tier],
                        catchSpec.icon(),
                        "Pesca " + fishAmounts[tier] + " piezas de " + catchSpec.name().toLowerCase() + "."
                ));
            }
        }

        List<TargetSpec> crafts = craftTargets();
        int[] craftAmounts = {48, 96, 160};
        int[] craftRewards = {190, 340, 560};
        for (TargetSpec craft : crafts) {
            for (int tier = 0; tier < craftAmounts.length; tier++) {
                quests.add(itemQuest(
                        "monthly_craft_" + sanitizeId(craft.id()) + "_t" + (tier + 1),
                        "Forjador mensual " + roman(tier + 1) + ": " + craft.name(),
                        QuestCategory.MONTHLY,
                        QuestResetMode.MONTHLY,
                        QuestType.CRAFT,
                        craft.id(),
                        craftAmounts[tier],
                        craftRewards[tier],
                        craft.icon(),
                        "Fabrica " + craftAmounts[tier] + " unidades de " + craft.name().toLowerCase() + "."
                ));
            }
        }

        List<TargetSpec> smelts = smeltingTargets();
        int[] smeltAmounts = {48, 96, 160};
        int[] smeltRewards = {200, 360, 580};
        for (TargetSpec smelt : smelts) {
            for (int tier = 0; tier < smeltAmounts.length; tier++) {
                quests.add(itemQuest(
                        "monthly_smelt_" + sanitizeId(smelt.id()) + "_t" + (tier + 1),
                        "Metalurgista mensual " + roman(tier + 1) + ": " + smelt.name(),
                        QuestCategory.MONTHLY,
                        QuestResetMode.MONTHLY,
                        QuestType.SMELT,
                        smelt.id(),
                        smeltAmounts[tier],
                        smeltRewards[tier],
                        smelt.icon(),
                        "Funde " + smeltAmounts[tier] + " piezas de " + smelt.name().toLowerCase() + "."
                ));
            }
        }

        List<TargetSpec> animals = breedTargets();
        int[] breedAmounts = {16, 32, 64};
        int[] breedRewards = {210, 380, 620};
        for (TargetSpec animal : animals) {
            for (int tier = 0; tier < breedAmounts.length; tier++) {
                quests.add(entityQuest(
                        "monthly_breed_" + sanitizeId(animal.id()) + "_t" + (tier + 1),
                        "Criador mensual " + roman(tier + 1) + ": " + animal.name(),
                        QuestCategory.MONTHLY,
                        QuestResetMode.MONTHLY,
                        QuestType.BREED,
                        animal.id(),
                        breedAmounts[tier],
                        breedRewards[tier],
                        animal.icon(),
                        "Cria " + breedAmounts[tier] + " " + animal.name().toLowerCase() + " este mes."
                ));
            }
        }

        quests.add(counterQuest("monthly_market_sell_1", "Magnate del mercado I", QuestCategory.MONTHLY, QuestResetMode.MONTHLY, QuestType.MARKET_SELL, 20, 220, "minecraft:emerald", "Publica 20 productos este mes."));
        quests.add(counterQuest("monthly_market_sell_2", "Magnate del mercado II", QuestCategory.MONTHLY, QuestResetMode.MONTHLY, QuestType.MARKET_SELL, 40, 420, "minecraft:emerald_block", "Publica 40 productos este mes."));
        quests.add(counterQuest("monthly_market_sell_3", "Magnate del mercado III", QuestCategory.MONTHLY, QuestResetMode.MONTHLY, QuestType.MARKET_SELL, 80, 720, "minecraft:emerald_block", "Publica 80 productos este mes."));
        quests.add(counterQuest("monthly_market_buy_1", "Coleccionista mensual I", QuestCategory.MONTHLY, QuestResetMode.MONTHLY, QuestType.MARKET_BUY, 15, 200, "minecraft:gold_block", "Compra 15 objetos este mes."));
        quests.add(counterQuest("monthly_market_buy_2", "Coleccionista mensual II", QuestCategory.MONTHLY, QuestResetMode.MONTHLY, QuestType.MARKET_BUY, 30, 380, "minecraft:gold_block", "Compra 30 objetos este mes."));
        quests.add(counterQuest("monthly_market_buy_3", "Coleccionista mensual III", QuestCategory.MONTHLY, QuestResetMode.MONTHLY, QuestType.MARKET_BUY, 60, 650, "minecraft:gold_block", "Compra 60 objetos este mes."));

        // Monthly earnings counters step from 5,000 to 60,000 coins, with rewards from 220 to
        // 1,100.
        quests.add(counterQuest("monthly_earn_5000", "Boveda mensual I", QuestCategory.MONTHLY, QuestResetMode.MONTHLY, QuestType.EARN_COINS, 5_000, 220, "nicktalewallet:copper_coin", "Gana 5000 monedas normales."));
        quests.add(counterQuest("monthly_earn_15000", "Boveda mensual II", QuestCategory.MONTHLY, QuestResetMode.MONTHLY, QuestType.EARN_COINS, 15_000, 420, "nicktalewallet:silver_coin", "Gana 15000 monedas normales."));
        quests.add(counterQuest("monthly_earn_30000", "Boveda mensual III", QuestCategory.MONTHLY, QuestResetMode.MONTHLY, QuestType.EARN_COINS, 30_000, 700, "minecraft:diamond", "Gana 30000 monedas normales."));
        quests.add(counterQuest("monthly_earn_60000", "Boveda mensual IV", QuestCategory.MONTHLY, QuestResetMode.MONTHLY, QuestType.EARN_COINS, 60_000, 1_100, "minecraft:emerald", "Gana 60000 monedas normales."));
        return quests;
    }

    /**
     * Builds hunting quests in four groups: fixed rare hunts that reset weekly, fixed vanilla
     * bosses that reset monthly, then two groups derived from the discovery service. Discovered
     * ids are sorted first, so the order of generated quests, and therefore where new ones land in
     * the file, does not depend on the service's collection order. Every group uses category
     * HUNTING and type KILL_ENTITY.
     */
    private List<Map<String, Object>> defaultHunting(QuestAutoDiscoveryService autoDiscoveryService) {
        ArrayList<Map<String, Object>> quests = new ArrayList<>();
        // Collects the 20 ids already covered by the daily, weekly and monthly kill ladders, so
        // discovered entities do not repeat them as hunt_discovered quests.
        Set<String> commonIds = new HashSet<>();
        for (TargetSpec spec : commonHostileMobs()) {
            commonIds.add(spec.id());
        }

        // Ten rare targets times three tiers gives 30 weekly quests. Several of these ids also
        // appear in commonHostileMobs or in vanillaBosses; the prefixes hunt_rare_ and hunt_boss_
        // keep the ids apart.
        List<TargetSpec> rareHunts = List.of(
                spec("minecraft:warden", "Warden", "minecraft:sculk_catalyst"),
                spec("minecraft:elder_guardian", "Guardian anciano", "minecraft:prismarine_crystals"),
                spec("minecraft:evoker", "Evocador", "minecraft:totem_of_undying"),
                spec("minecraft:piglin_brute", "Piglin bruto", "minecraft:golden_axe"),
                spec("minecraft:hoglin", "Hoglin", "minecraft:porkchop"),
                spec("minecraft:zoglin", "Zoglin", "minecraft:rotten_flesh"),
                spec("minecraft:ravager", "Ravager", "minecraft:saddle"),
                spec("minecraft:shulker", "Shulker", "minecraft:shulker_shell"),
                spec("minecraft:blaze", "Blaze", "minecraft:blaze_rod"),
                spec("minecraft:ghast", "Ghast", "minecraft:ghast_tear")
        );

        int[] rareAmounts = {5, 10, 20};
        int[] rareRewards = {120, 240, 420};
        // Ids take the form hunt_rare_minecraft_warden_t1 to _t3; tier index 2 asks for 20 kills
        // and pays 420.
        for (TargetSpec hunt : rareHunts) {
            for (int tier = 0; tier < rareAmounts.length; tier++) {
                quests.add(entityQuest(
                        "hunt_rare_" + sanitizeId(hunt.id()) + "_t" + (tier + 1),
                        "Encargo de caceria " + roman(tier + 1) + ": " + hunt.name(),
                        QuestCategory.HUNTING,
                        QuestResetMode.WEEKLY,
                        QuestType.KILL_ENTITY,
                        hunt.id(),
                        rareAmounts[tier],
                        rareRewards[tier],
                        hunt.icon(),
                        "Da caza a " + rareAmounts[tier] + " " + pluralizeEs(hunt.name(), rareAmounts[tier]) + "."
                ));
            }
        }

        // These six ids match exactly the set isVanillaBoss recognises, which is what lets the
        // discovered loop below skip them.
        List<TargetSpec> vanillaBosses = List.of(
                spec("minecraft:ender_dragon", "Dragon del End", "minecraft:dragon_head"),
                spec("minecraft:wither", "Wither", "minecraft:nether_star"),
                spec("minecraft:warden", "Warden", "minecraft:sculk_shrieker"),
                spec("minecraft:elder_guardian", "Guardian anciano", "minecraft:wet_sponge"),
                spec("minecraft:ravager", "Ravager", "minecraft:crossbow"),
                spec("minecraft:evoker", "Evocador", "minecraft:totem_of_undying")
        );
        // Tier index 0 asks for one kill, so pluralizeEs leaves the name as is: Abate 1 Dragon del
        // End y demuestra tu poder.
        int[] bossAmounts = {1, 2, 3, 5};
        int[] bossRewards = {250, 500, 850, 1_350};
        for (TargetSpec boss : vanillaBosses) {
            for (int tier = 0; tier < bossAmounts.length; tier++) {
                quests.add(entityQuest(
                        "hunt_boss_" + sanitizeId(boss.id()) + "_t" + (tier + 1),
                        "Jefe final " + roman(tier + 1) + ": " + boss.name(),
                        QuestCategory.HUNTING,
                        QuestResetMode.MONTHLY,
                        QuestType.KILL_ENTITY,
                        boss.id(),
                        bossAmounts[tier],
                        bossRewards[tier],
                        boss.icon(),
                        "Abate " + bossAmounts[tier] + " " + pluralizeEs(boss.name(), bossAmounts[tier]) + " y demuestra tu poder."
                ));
            }
        }

        // One call to the service. The sorted list is reused by both discovered loops below, so
        // both see the same ids in natural String order.
        List<String> discoveredHostiles = autoDiscoveryService.discoverHostileEntityIds().stream().sorted().toList();
        int[] modAmounts = {8, 16};
        int[] modRewards = {150, 280};
        for (String entityId : discoveredHostiles) {
            // Skips ids already covered by the common ladders or the vanilla bosses. Any other
            // vanilla id the service returns, such as a rare hunt target like minecraft:hoglin,
            // still gets a hunt_discovered_ entry.
            if (commonIds.contains(entityId) || isVanillaBoss(entityId)) {
                continue;
            }
            // The display name is derived from the id itself, because discovered entities have no
            // entry in the spec lists.
            String displayName = humanizeEntityId(entityId);
            // The namespace decides the icon: ids under minecraft: get an iron sword, and any
            // other namespace gets a netherite sword.
            String icon = entityId.startsWith("minecraft:") ? "minecraft:iron_sword" : "minecraft:netherite_sword";
            // The reward adds 35 per tier index on top of modRewards: tier 0 gives 150 + 0 = 150
            // for 8 kills, and tier 1 gives 280 + 35 = 315 for 16 kills.
            for (int tier = 0; tier < modAmounts.length; tier++) {
                quests.add(entityQuest(
                        "hunt_discovered_" + sanitizeId(entityId) + "_t" + (tier + 1),
                        "Contrato rastreado " + roman(tier + 1) + ": " + displayName,
                        QuestCategory.HUNTING,
                        QuestResetMode.WEEKLY,
                        QuestType.KILL_ENTITY,
                        entityId,
                        modAmounts[tier],
                        modRewards[tier] + tier * 35L,
                        icon,
                        "Derrota " + modAmounts[tier] + " unidades de " + displayName + "."
                ));
            }
        }

        for (String entityId : discoveredHostiles) {
            // isBossLike is checked independently of the filter above, so one id can receive both
            // hunt_discovered_ and hunt_modboss_ quests. For example, minecraft:wither_skeleton,
            // if returned, contains wither and is neither common nor a vanilla boss, so it gets
            // both.
            if (!this.isBossLike(entityId)) {
                continue;
            }
            String displayName = humanizeEntityId(entityId);
            // Three monthly tiers of 1, 2 and 3 kills paying 420, 760 and 1,180, all with the
            // nether star icon.
            int[] modBossAmounts = {1, 2, 3};
            int[] modBossRewards = {420, 760, 1_180};
            for (int tier = 0; tier < modBossAmounts.length; tier++) {
                quests.add(entityQuest(
                        "hunt_modboss_" + sanitizeId(entityId) + "_t" + (tier + 1),
                        "Caceria mayor " + roman(tier + 1) + ": " + displayName,
                        QuestCategory.HUNTING,
                        QuestResetMode.MONTHLY,
                        QuestType.KILL_ENTITY,
                        entityId,
                        modBossAmounts[tier],
                        modBossRewards[tier],
                        "minecraft:nether_star",
                        "Derrota " + modBossAmounts[tier] + " veces a " + displayName + "."
                ));
            }
        }
        return quests;
    }

    /**
     * Builds never-resetting milestone quests: three five-tier counter ladders for selling, buying
     * and earnings, a five-tier kill ladder over a fixed showcase list, then ladders for at most
     * ten boss-like ids from the discovery service. Every entry uses category SPECIAL and reset
     * mode NEVER.
     */
    private List<Map<String, Object>> defaultSpecial(QuestAutoDiscoveryService autoDiscoveryService) {
        ArrayList<Map<String, Object>> quests = new ArrayList<>();

        // marketMilestones[i] pairs with marketRewards[i]; tier index 4 asks for 350 listings and
        // pays 1,450, under the name Magnate comercial V.
        int[] marketMilestones = {25, 50, 100, 200, 350};
        int[] marketRewards = {260, 420, 700, 1_050, 1_450};
        for (int tier = 0; tier < marketMilestones.length; tier++) {
            quests.add(counterQuest(
                    "special_market_tycoon_" + (tier + 1),
                    "Magnate comercial " + roman(tier + 1),
                    QuestCategory.SPECIAL,
                    QuestResetMode.NEVER,
                    QuestType.MARKET_SELL,
                    marketMilestones[tier],
                    marketRewards[tier],
                    "minecraft:emerald_block",
                    "Publica " + marketMilestones[tier] + " productos a lo largo de tu carrera."
            ));
        }

        int[] buyMilestones = {25, 50, 100, 200, 350};
        int[] buyRewards = {220, 380, 620, 920, 1_280};
        for (int tier = 0; tier < buyMilestones.length; tier++) {
            quests.add(counterQuest(
                    "special_market_collector_" + (tier + 1),
                    "Coleccionista total " + roman(tier + 1),
                    QuestCategory.SPECIAL,
                    QuestResetMode.NEVER,
                    QuestType.MARKET_BUY,
                    buyMilestones[tier],
                    buyRewards[tier],
                    "minecraft:gold_block",
                    "Compra " + buyMilestones[tier] + " objetos en el mercado."
            ));
        }

        // The int reward values widen to counterQuest's long normalCoins parameter; the top
        // milestone is 250,000 coins for a reward of 1,900.
        int[] wealthMilestones = {10_000, 25_000, 50_000, 100_000, 250_000};
        int[] wealthRewards = {300, 520, 850, 1_300, 1_900};
        for (int tier = 0; tier < wealthMilestones.length; tier++) {
            quests.add(counterQuest(
                    "special_wealth_" + (tier + 1),
                    "Riqueza acumulada " + roman(tier + 1),
                    QuestCategory.SPECIAL,
                    QuestResetMode.NEVER,
                    QuestType.EARN_COINS,
                    wealthMilestones[tier],
                    wealthRewards[tier],
                    "minecraft:diamond_block",
                    "Gana un total de " + wealthMilestones[tier] + " monedas normales."
            ));
        }

        // Includes minecraft:player beside four vanilla bosses, so the same kill ladder also
        // covers PVP. For counts above one, pluralizeEs turns Duelos PVP into Duelos PVPs, since
        // only a lowercase final s or z is checked.
        List<TargetSpec> showcaseBosses = new ArrayList<>();
        showcaseBosses.addAll(List.of(
                spec("minecraft:ender_dragon", "Dragon del End", "minecraft:dragon_head"),
        spec("minecraft:wither", "Wither", "minecraft:nether_star"),
                spec("minecraft:warden", "Warden", "minecraft:sculk_catalyst"),
                spec("minecraft:elder_guardian", "Guardian anciano", "minecraft:wet_sponge"),
                spec("minecraft:player", "Duelos PVP", "minecraft:netherite_sword")
        ));
        // Five targets times five tiers gives 25 quests; tier index 4 asks for 20 kills and pays
        // 2,600.
        int[] bossAmounts = {1, 3, 5, 10, 20};
        int[] bossRewards = {500, 880, 1_320, 1_900, 2_600};
        for (TargetSpec boss : showcaseBosses) {
            for (int tier = 0; tier < bossAmounts.length; tier++) {
                quests.add(entityQuest(
                        "special_bossline_" + sanitizeId(boss.id()) + "_t" + (tier + 1),
                        "Leyenda " + roman(tier + 1) + ": " + boss.name(),
                        QuestCategory.SPECIAL,
                        QuestResetMode.NEVER,
                        QuestType.KILL_ENTITY,
                        boss.id(),
                        bossAmounts[tier],
                        bossRewards[tier],
                        boss.icon(),
                        "Completa una hazana definitiva derrotando a " + bossAmounts[tier] + " " + pluralizeEs(boss.name(), bossAmounts[tier]) + "."
                ));
            }
        }

        // Unlike in defaultHunting, this result is not sorted, so which boss-like ids fill the ten
        // slots below depends on the iteration order of the returned collection.
        Collection<String> discoveredHostiles = autoDiscoveryService.discoverHostileEntityIds();
        // Counts boss-like ids that produced ladders, not individual quests. Each id adds three
        // quests, so this loop contributes at most 30 entries.
        int created = 0;
        for (String entityId : discoveredHostiles) {
            if (!this.isBossLike(entityId)) {
                continue;
            }
            // The tier count is fixed at three here rather than taken from an array length.
            for (int tier = 0; tier < 3; tier++) {
                int amount = (tier + 1);
                // amount runs 1, 2, 3, and reward 750 + tier * 450 gives 750, 1,200 and 1,650
                // coins.
                long reward = 750L + tier * 450L;
                quests.add(entityQuest(
                        "special_modbossline_" + sanitizeId(entityId) + "_t" + (tier + 1),
                        "Rey cazador " + roman(tier + 1) + ": " + humanizeEntityId(entityId),
                        QuestCategory.SPECIAL,
                        QuestResetMode.NEVER,
                        QuestType.KILL_ENTITY,
                        entityId,
                        amount,
                        reward,
                        "minecraft:netherite_upgrade_smithing_template",
            "Enfrenta al jefe detectado " + humanizeEntityId(entityId) + " y vencelo " + amount + " veces."
                ));
            }
            // Incremented after the tier loop, so the cap counts whole ladders: the tenth
            // boss-like id finishes all three tiers before the break.
            created++;
            if (created >= 10) {
                break;
            }
        }
        return quests;
    }

    /**
     * Replaces the target map from baseQuest with one that names the entity first and then the
     * amount. The target key keeps baseQuest's position at the end of the quest map. Used for kill
     * and breed quests.
     */
    private Map<String, Object> entityQuest(
            String id,
            String name,
            QuestCategory category,
            QuestResetMode resetMode,
            QuestType type,
            String entityId,
            int amount,
            long normalCoins,
            String icon,
            String description
    ) {
        // baseQuest takes type before resetMode, the reverse of this method's parameter list, so
        // the two arguments change places in this call.
        Map<String, Object> quest = baseQuest(id, name, category, type, resetMode, amount, normalCoins, icon, description);
        Map<String, Object> target = new LinkedHashMap<>();
        target.put("entity", entityId);
        target.put("amount", amount);
        quest.put("target", target);
        return quest;
    }

    /**
     * Same shape as entityQuest with the key block; used for mining, woodcutting and harvesting.
     */
    private Map<String, Object> blockQuest(
            String id,
            String name,
            QuestCategory category,
            QuestResetMode resetMode,
            QuestType type,
            String blockId,
            int amount,
            long normalCoins,
            String icon,
            String description
    ) {
        Map<String, Object> quest = baseQuest(id, name, category, type, resetMode, amount, normalCoins, icon, description);
        Map<String, Object> target = new LinkedHashMap<>();
        target.put("block", blockId);
        target.put("amount", amount);
        quest.put("target", target);
        return quest;
    }

    /**
     * Same shape again with the key item; used for fishing, crafting and smelting.
     */
    private Map<String, Object> itemQuest(
            String id,
            String name,
            QuestCategory category,
            QuestResetMode resetMode,
            QuestType type,
            String itemId,
            int amount,
            long normalCoins,
            String icon,
            String description
    ) {
        Map<String, Object> quest = baseQuest(id, name, category, type, resetMode, amount, normalCoins, icon, description);
        Map<String, Object> target = new LinkedHashMap<>();
        target.put("item", itemId);
        target.put("amount", amount);
        quest.put("target", target);
        return quest;
    }

    /**
     * Leaves only amount in target, for quests that name no entity, block or item, such as opening
     * the book, market trades and coin earnings.
     */
    private Map<String, Object> counterQuest(
            String id,
            String name,
            QuestCategory category,
            QuestResetMode resetMode,
            QuestType type,
            int amount,
            long normalCoins,
            String icon,
            String description
    ) {
        Map<String, Object> quest = baseQuest(id, name, category, type, resetMode, amount, normalCoins, icon, description);
        Map<String, Object> target = new LinkedHashMap<>();
        target.put("amount", amount);
        quest.put("target", target);
        return quest;
    }

    /**
     * Builds the common quest skeleton in the key order id, name, type, category, enabled,
     * rewards, display, resetMode, requirements, target. Because the map is a LinkedHashMap, the
     * dumped YAML keeps this order.
     */
    private Map<String, Object> baseQuest(
            String id,
            String name,
            QuestCategory category,
            QuestType type,
            QuestResetMode resetMode,
            int amount,
            long normalCoins,
            String icon,
            String description
    ) {
        Map<String, Object> quest = new LinkedHashMap<>();
        quest.put("id", id);
        quest.put("name", name);
        // Enums are stored by name, so the YAML holds plain strings such as KILL_ENTITY, and a
        // renamed constant would not change what existing files contain.
        quest.put("type", type.name());
        quest.put("category", category.name());
        // Every generated quest starts enabled. A value edited in the file survives later loads,
        // because mergeFile keeps existing entries over generated ones.
        quest.put("enabled", true);

        Map<String, Object> rewards = new LinkedHashMap<>();
        // Only normalCoins varies between generated quests; the other reward fields are zero or
        // empty lists. Each list is a fresh ArrayList, because SnakeYAML would dump an instance
        // shared between quests as an anchor and aliases.
        rewards.put("normalCoins", normalCoins);
        rewards.put("vipCoins", 0);
        rewards.put("experience", 0);
        rewards.put("items", new ArrayList<>());
        rewards.put("commands", new ArrayList<>());
        quest.put("rewards", rewards);

        Map<String, Object> display = new LinkedHashMap<>();
        display.put("icon", icon);
        // The description is wrapped in a one-element list, so the file format allows several
        // lines even though every builder passes one.
        ArrayList<String> descriptionLines = new ArrayList<>();
        descriptionLines.add(description);
        display.put("description", descriptionLines);
        quest.put("display", display);

        quest.put("resetMode", resetMode.name());

        Map<String, Object> requirements = new LinkedHashMap<>();
        // Both requirement keys are written explicitly, which puts them in the file where they can
        // be edited.
        requirements.put("permission", "");
        requirements.put("minLevel", 0);
        quest.put("requirements", requirements);

        // Each wrapper later replaces this map, but putting target here fixes it as the last key,
        // because a later put on an existing key keeps its position.
        Map<String, Object> target = new LinkedHashMap<>();
        target.put("amount", amount);
        quest.put("target", target);
        return quest;
    }

    /**
     * These 20 kill targets feed the daily, weekly and monthly ladders and the commonIds filter in
     * defaultHunting. Each spec carries the registry id, a display name and an icon item id.
     * Adding an entry here adds a ladder to each of those three categories and stops that id from
     * getting hunt_discovered quests.
     */
    private List<TargetSpec> commonHostileMobs() {
        return List.of(
                spec("minecraft:zombie", "Zombie", "minecraft:rotten_flesh"),
                spec("minecraft:skeleton", "Esqueleto", "minecraft:bone"),
                spec("minecraft:creeper", "Creeper", "minecraft:gunpowder"),
                spec("minecraft:spider", "Arana", "minecraft:spider_eye"),
                spec("minecraft:cave_spider", "Arana de cueva", "minecraft:fermented_spider_eye"),
                spec("minecraft:enderman", "Enderman", "minecraft:ender_pearl"),
                spec("minecraft:witch", "Bruja", "minecraft:potion"),
                spec("minecraft:drowned", "Ahogado", "minecraft:trident"),
                spec("minecraft:husk", "Husk", "minecraft:rotten_flesh"),
                spec("minecraft:stray", "Stray", "minecraft:arrow"),
                spec("minecraft:slime", "Slime", "minecraft:slime_ball"),
                spec("minecraft:magma_cube", "Cubo de magma", "minecraft:magma_cream"),
                spec("minecraft:blaze", "Blaze", "minecraft:blaze_rod"),
                spec("minecraft:ghast", "Ghast", "minecraft:ghast_tear"),
                spec("minecraft:guardian", "Guardian", "minecraft:prismarine_shard"),
            spec("minecraft:shulker", "Shulker", "minecraft:shulker_shell"),
                spec("minecraft:pillager", "Pillager", "minecraft:crossbow"),
                spec("minecraft:vindicator", "Vindicator", "minecraft:iron_axe"),
                spec("minecraft:phantom", "Phantom", "minecraft:phantom_membrane"),
                spec("minecraft:ravager", "Ravager", "minecraft:saddle")
        );
    }

    /**
     * Block ids to break. The icon is often the dropped item rather than the block, for example
     * raw_iron for iron_ore.
     */
    private List<TargetSpec> miningTargets() {
        return List.of(
                spec("minecraft:stone", "Piedra", "minecraft:stone"),
                spec("minecraft:cobblestone", "Roca", "minecraft:cobblestone"),
                spec("minecraft:coal_ore", "Carbon", "minecraft:coal"),
            spec("minecraft:iron_ore", "Hierro", "minecraft:raw_iron"),
                spec("minecraft:copper_ore", "Cobre", "minecraft:raw_copper"),
                spec("minecraft:gold_ore", "Oro", "minecraft:raw_gold"),
                spec("minecraft:redstone_ore", "Redstone", "minecraft:redstone"),
                spec("minecraft:lapis_ore", "Lapislazuli", "minecraft:lapis_lazuli"),
                spec("minecraft:diamond_ore", "Diamante", "minecraft:diamond"),
                spec("minecraft:emerald_ore", "Esmeralda", "minecraft:emerald"),
                spec("minecraft:nether_quartz_ore", "Cuarzo", "minecraft:quartz"),
                spec("minecraft:nether_gold_ore", "Oro del Nether", "minecraft:gold_nugget"),
            spec("minecraft:ancient_debris", "Escombro ancestral", "minecraft:ancient_debris"),
                spec("minecraft:deepslate", "Pizarra profunda", "minecraft:deepslate"),
                spec("minecraft:obsidian", "Obsidiana", "minecraft:obsidian"),
                spec("minecraft:netherrack", "Netherrack", "minecraft:netherrack")
        );
    }

    /**
     * Ten wood blocks, including the crimson and warped stems, each of which yields a CHOP_WOOD
     * ladder in every periodic category.
     */
    private List<TargetSpec> woodTargets() {
        return List.of(
                spec("minecraft:oak_log", "Roble", "minecraft:oak_log"),
                spec("minecraft:birch_log", "Abedul", "minecraft:birch_log"),
                spec("minecraft:spruce_log", "Abeto", "minecraft:spruce_log"),
                spec("minecraft:jungle_log", "Jungla", "minecraft:jungle_log"),
                spec("minecraft:acacia_log", "Acacia", "minecraft:acacia_log"),
            spec("minecraft:dark_oak_log", "Roble oscuro", "minecraft:dark_oak_log"),
                spec("minecraft:mangrove_log", "Manglar", "minecraft:mangrove_log"),
                spec("minecraft:cherry_log", "Cerezo", "minecraft:cherry_log"),
                spec("minecraft:crimson_stem", "Crimson", "minecraft:crimson_stem"),
                spec("minecraft:warped_stem", "Warped", "minecraft:warped_stem")
        );
    }

    /**
     * Crop ids use the block forms, such as carrots and potatoes, while the icons use the item
     * forms carrot and potato.
     */
    private List<TargetSpec> cropTargets() {
        return List.of(
                spec("minecraft:wheat", "Trigo", "minecraft:wheat"),
            spec("minecraft:carrots", "Zanahoria", "minecraft:carrot"),
            spec("minecraft:potatoes", "Patata", "minecraft:potato"),
                spec("minecraft:beetroots", "Remolacha", "minecraft:beetroot")
        );
    }

    /**
     * Six catch ids, among them nautilus_shell and bow, which are items rather than fish; they are
     * written as the item target of FISH quests.
     */
    private List<TargetSpec> fishingTargets() {
        return List.of(
                spec("minecraft:cod", "Bacalao", "minecraft:cod"),
                spec("minecraft:salmon", "Salmon", "minecraft:salmon"),
                spec("minecraft:tropical_fish", "Pez tropical", "minecraft:tropical_fish"),
            spec("minecraft:pufferfish", "Pez globo", "minecraft:pufferfish"),
                spec("minecraft:nautilus_shell", "Concha nautica", "minecraft:nautilus_shell"),
                spec("minecraft:bow", "Tesoro de cana", "minecraft:bow")
        );
    }

    /**
     * 14 craftable item ids; each yields three tiers per periodic category through itemQuest with
     * type CRAFT.
     */
    private List<TargetSpec> craftTargets() {
        return List.of(
                spec("minecraft:bread", "Pan", "minecraft:bread"),
                spec("minecraft:torch", "Antorcha", "minecraft:torch"),
                spec("minecraft:chest", "Cofre", "minecraft:chest"),
                spec("minecraft:furnace", "Horno", "minecraft:furnace"),
            spec("minecraft:crafting_table", "Mesa de trabajo", "minecraft:crafting_table"),
                spec("minecraft:stone_pickaxe", "Pico de piedra", "minecraft:stone_pickaxe"),
                spec("minecraft:iron_pickaxe", "Pico de hierro", "minecraft:iron_pickaxe"),
            spec("minecraft:iron_sword", "Espada de hierro", "minecraft:iron_sword"),
                spec("minecraft:shield", "Escudo", "minecraft:shield"),
                spec("minecraft:bow", "Arco", "minecraft:bow"),
                spec("minecraft:arrow", "Flecha", "minecraft:arrow"),
            spec("minecraft:book", "Libro", "minecraft:book"),
            spec("minecraft:oak_boat", "Barca", "minecraft:oak_boat"),
            spec("minecraft:golden_apple", "Manzana dorada", "minecraft:golden_apple")
        );
    }

    /**
     * 12 smelting results, each keyed by the produced item id, such as iron_ingot or glass.
     */
    private List<TargetSpec> smeltingTargets() {
        return List.of(
                spec("minecraft:glass", "Vidrio", "minecraft:glass"),
                spec("minecraft:smooth_stone", "Piedra lisa", "minecraft:smooth_stone"),
                spec("minecraft:stone", "Piedra cocida", "minecraft:stone"),
                spec("minecraft:cooked_cod", "Bacalao cocido", "minecraft:cooked_cod"),
                spec("minecraft:cooked_salmon", "Salmon cocido", "minecraft:cooked_salmon"),
            spec("minecraft:baked_potato", "Patata asada", "minecraft:baked_potato"),
                spec("minecraft:brick", "Ladrillo", "minecraft:brick"),
                spec("minecraft:iron_ingot", "Lingote de hierro", "minecraft:iron_ingot"),
                spec("minecraft:gold_ingot", "Lingote de oro", "minecraft:gold_ingot"),
                spec("minecraft:copper_ingot", "Lingote de cobre", "minecraft:copper_ingot"),
                spec("minecraft:charcoal", "Carbon vegetal", "minecraft:charcoal"),
            spec("minecraft:nether_brick", "Ladrillo del Nether", "minecraft:nether_brick")
        );
    }

    /**
     * Ten animal entity ids for BREED quests; the icons are related items, for example beef for
     * cow.
     */
    private List<TargetSpec> breedTargets() {
        return List.of(
                spec("minecraft:cow", "Vaca", "minecraft:beef"),
                spec("minecraft:sheep", "Oveja", "minecraft:white_wool"),
                spec("minecraft:pig", "Cerdo", "minecraft:porkchop"),
                spec("minecraft:chicken", "Gallina", "minecraft:feather"),
                spec("minecraft:rabbit", "Conejo", "minecraft:rabbit_foot"),
                spec("minecraft:horse", "Caballo", "minecraft:saddle"),
                spec("minecraft:donkey", "Burro", "minecraft:chest"),
                spec("minecraft:llama", "Llama", "minecraft:lead"),
            spec("minecraft:camel", "Camello", "minecraft:cactus"),
                spec("minecraft:wolf", "Lobo", "minecraft:bone")
        );
    }

    /**
     * Exact, case-sensitive match on six ids, the same set as vanillaBosses in defaultHunting.
     * defaultHunting uses it to keep those bosses out of hunt_discovered quests.
     */
    private boolean isVanillaBoss(String entityId) {
        return entityId.equals("minecraft:ender_dragon")
                || entityId.equals("minecraft:wither")
                || entityId.equals("minecraft:warden")
                || entityId.equals("minecraft:elder_guardian")
            || entityId.equals("minecraft:ravager")
            || entityId.equals("minecraft:evoker");
    }

    /**
     * Substring test of the lowercased full id, namespace included, against thirteen keywords.
     * Both minecraft:elder_guardian and minecraft:guardian match guardian, and a namespace that
     * contains a keyword makes every entity in it boss-like. toLowerCase uses the default locale.
     */
    private boolean isBossLike(String entityId) {
        String normalized = entityId.toLowerCase();
        return normalized.contains("boss") || normalized.contains("dragon") || normalized.contains("wither")
                || normalized.contains("warden") || normalized.contains("titan") || normalized.contains("queen")
                || normalized.contains("king") || normalized.contains("emperor") || normalized.contains("lich")
                || normalized.contains("overlord") || normalized.contains("beast") || normalized.contains("demon")
                || normalized.contains("guardian");
    }

    /**
     * Drops everything up to the first colon, splits the rest on underscores, skips empty pieces
     * and uppercases the first letter of each piece, so minecraft:elder_guardian becomes Elder
     * Guardian. If no piece remains, as with mod: or mod:__, the original id is returned
     * unchanged.
     */
    private String humanizeEntityId(String entityId) {
        String raw = entityId.contains(":") ? entityId.substring(entityId.indexOf(':') + 1) : entityId;
        String[] parts = raw.split("_");
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            // Leading, trailing or doubled underscores leave empty pieces; skipping them prevents
            // stray spaces in the name.
            if (part.isBlank()) {
                continue;
            }
            if (!builder.isEmpty()) {
                builder.append(' ');
            }
            // Only the first character is uppercased; the rest of each piece keeps its original
            // case.
            builder.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return builder.isEmpty() ? entityId : builder.toString();
    }

    /**
     * Turns registry ids into id fragments by replacing colon, slash and dot with underscores, so
     * minecraft:zombie becomes minecraft_zombie. Distinct inputs can produce the same fragment,
     * for example a:b_c and a_b:c; mergeFile then keeps the first quest generated.
     */
    private String sanitizeId(String id) {
        return id.replace(':', '_').replace('/', '_').replace('.', '_');
    }

    /**
     * Covers tiers one to five, the most any ladder here uses. A larger value falls back to
     * decimal digits, so a sixth tier would be named with 6.
     */
    private String roman(int value) {
        return switch (value) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            default -> Integer.toString(value);
        };
    }

    /**
     * Plural chosen from the last letter of the whole name. Amount 1 and names ending in s stay
     * unchanged, a final z becomes ces, and anything else gains an s. So Arana becomes Aranas and
     * Guardian anciano becomes Guardian ancianos.
     */
    private String pluralizeEs(String name, int amount) {
        if (amount == 1) {
            return name;
        }
        // Checked before the z rule; a name already ending in s keeps its form for any amount.
        if (name.endsWith("s")) {
            return name;
        }
        // Swaps the final z for ces, so a name ending in luz would become luces.
        if (name.endsWith("z")) {
            return name.substring(0, name.length() - 1) + "ces";
        }
        return name + "s";
    }

    /**
     * Short factory that keeps the long target lists compact.
     */
    private TargetSpec spec(String id, String name, String icon) {
        return new TargetSpec(id, name, icon);
    }

    /**
     * id is the registry id placed in the target and sanitized into the quest id; name is the text
     * used in quest names and descriptions; icon is the item id written to display.icon.
     */
    private record TargetSpec(String id, String name, String icon) {}
}
