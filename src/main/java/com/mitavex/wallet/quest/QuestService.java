/*
 * Tracks each player's progress on quest definitions loaded from YAML and pays out rewards.
 * Game-event hooks such as block breaks, kills, catches and market trades first call ensurePlayer,
 * then match enabled definitions by type and target and feed addProgress. addProgress resets a
 * stale period, caps progress at the target, marks completion, saves the player and pushes a
 * wallet sync. claim turns a completed quest into a reward, and viewsFor builds display snapshots.
 * All public methods are synchronized on the instance and share the definitions map and the
 * per-player cache; no quest can advance until load has filled the definitions.
 */
package com.mitavex.wallet.quest;

import com.mitavex.wallet.data.MitavexWalletService;
import com.mitavex.wallet.network.WalletNetwork;
import com.mitavex.wallet.util.AuditLogger;

import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Global quest manager for missions, progress and rewards.
 */
public class QuestService {
    private final MitavexWalletService service;
    private final QuestRepository repository = new QuestRepository();
    private final QuestAutoDiscoveryService autoDiscoveryService = new QuestAutoDiscoveryService();
    private final QuestYamlLoader yamlLoader = new QuestYamlLoader();
    private final QuestResetService resetService = new QuestResetService(ZoneId.systemDefault());
    private final QuestRewardService rewardService;
    /**
     * Definitions keyed by their id, rebuilt by load.
     */
    private final Map<String, QuestDefinition> definitions = new HashMap<String, QuestDefinition>();
    /**
     * Player data is loaded lazily from the repository on first access and kept until reload
     * clears it; the mutating methods below save straight through to the repository.
     */
    private final Map<UUID, PlayerQuestData> cache = new HashMap<UUID, PlayerQuestData>();

    public QuestService(MitavexWalletService service) {
        this.service = service;
        this.rewardService = new QuestRewardService(service);
    }

    /**
     * Clearing first means a quest dropped from the YAML files disappears after loading; with
     * duplicate ids the last definition loaded wins.
     */
    public synchronized void load() {
        definitions.clear();
        for (QuestDefinition definition : yamlLoader.loadAll(autoDiscoveryService)) {
            definitions.put(definition.id, definition);
        }
    }

    /**
     * Writes every cached player, including ones not touched since their last save.
     */
    public synchronized void saveAll() {
        for (UUID uuid : cache.keySet()) {
            repository.save(uuid, cache.get(uuid));
        }
    }

    /**
     * The cache is dropped before definitions are reloaded, so each player's data is read again
     * from the repository on their next access.
     */
    public synchronized void reload() {
        cache.clear();
        load();
    }

    /**
     * Loads or reuses cached data, refreshes the stored name and trims pins. It then gives the
     * player a progress entry for every definition, disabled ones included, resetting any whose
     * period has rolled over, and saves the result.
     */
    public synchronized void ensurePlayer(ServerPlayer player) {
        PlayerQuestData data = cache.computeIfAbsent(player.getUUID(), repository::load);
        data.playerName = player.getGameProfile().name();
        normalizePinned(data);
        for (QuestDefinition definition : definitions.values()) {
            QuestProgress progress = data.quests.computeIfAbsent(definition.id, ignored -> new QuestProgress());
            resetIfNeeded(definition, progress);
        }
        repository.save(player.getUUID(), data);
    }

    /**
     * Returns only enabled quests of the requested category, resetting each progress entry first
     * if its period changed.
     */
    public synchronized List<QuestView> viewsFor(ServerPlayer player, QuestCategory category) {
        ensurePlayer(player);
        PlayerQuestData data = cache.get(player.getUUID());
        List<QuestView> views = new ArrayList<QuestView>();
        for (QuestDefinition definition : definitions.values()) {
            if (!definition.enabled || definition.category != category) {
                continue;
            }
            QuestProgress progress = data.quests.computeIfAbsent(definition.id, ignored -> new QuestProgress());
            resetIfNeeded(definition, progress);
            QuestView view = new QuestView();
            view.id = definition.id;
            view.name = definition.name;
            view.icon = definition.display.icon;
            view.category = definition.category;
            view.type = definition.type;
            view.progress = progress.progress;
            // A zero or negative configured target is shown as 1; for example, amount 0 gives
            // targetAmount 1.
            view.targetAmount = Math.max(1L, definition.target.amount);
            view.pinned = data.pinnedQuestIds.contains(definition.id);
            view.completed = progress.completed;
            view.claimed = progress.claimed;
            view.normalReward = definition.rewards.normalCoins;
            view.vipReward = definition.rewards.vipCoins;
            view.timeLabel = resetService.nextResetLabel(definition.resetMode);
            // Description lines are joined with single spaces, and an empty description becomes an
            // empty summary.
            view.summary = definition.display.description.isEmpty() ? "" : String.join(" ", definition.display.description);
            views.add(view);
        }
        // The first sort key is "not intro", and false sorts before true, so the intro quest comes
        // first and the rest follow by name, ignoring case.
        views.sort(Comparator.comparing((QuestView view) -> !isIntroQuest(view.id)).thenComparing(view -> view.name, String.CASE_INSENSITIVE_ORDER));
        return views;
    }

    /**
     * Throws IllegalArgumentException for an unknown id, an incomplete quest or an already claimed
     * one. The unknown-id check runs before progress() so no entry is created for a bad id.
     */
    public synchronized void claim(ServerPlayer player, String questId) {
        ensurePlayer(player);
        QuestDefinition definition = definition(questId);
        PlayerQuestData data = cache.get(player.getUUID());
        QuestProgress progress = progress(player.getUUID(), questId);
        if (!progress.completed) {
            throw new IllegalArgumentException("Mission is not complete yet");
        }
        if (progress.claimed) {
            throw new IllegalArgumentException("Mission reward already claimed");
        }
        // The claimed flag and count are saved before the reward is granted, so a repeated call
        // hits the already-claimed check.
        progress.claimed = true;
        data.completedQuestCount += 1L;
        touch(progress);
        repository.save(player.getUUID(), data);
        rewardService.grant(player, definition);
        service.wallets().exportIntegrationSnapshot();
        pushSync(player);
        AuditLogger.log("quest-claim player=" + player.getGameProfile().name() + " quest=" + questId);
    }

    /**
     * Keeps at most one pin: toggling the pinned quest unpins it, and pinning another quest
     * replaces the current pin.
     */
    public synchronized void togglePinned(ServerPlayer player, String questId) {
        ensurePlayer(player);
        // Called only so that an unknown id is rejected with its exception.
        definition(questId);
        PlayerQuestData data = cache.get(player.getUUID());
        if (data.pinnedQuestIds.contains(questId)) {
            data.pinnedQuestIds.remove(questId);
        } else {
            data.pinnedQuestIds.clear();
            data.pinnedQuestIds.add(questId);
        }
        repository.save(player.getUUID(), data);
        pushSync(player);
    }

    public synchronized void onEntityKill(ServerPlayer player, String entityId) {
        ensurePlayer(player);
        for (QuestDefinition definition : definitions.values()) {
            // Requires an exact case-insensitive match, so a definition with no entity target
            // never advances here, unlike the wildcard rule in matchesTargetId.
            if (definition.enabled && definition.type == QuestType.KILL_ENTITY && entityId.equalsIgnoreCase(definition.target.entity)) {
                addProgress(player.getUUID(), definition, 1L);
            }
        }
    }

    public synchronized void onOpenBook(ServerPlayer player) {
        ensurePlayer(player);
        incrementType(player.getUUID(), QuestType.OPEN_BOOK);
    }

    public synchronized void onBlockBreak(ServerPlayer player, BlockState state) {
        ensurePlayer(player);
        Block block = state.getBlock();
        // Registry key as a string, such as minecraft:stone, compared to targets ignoring case.
        String blockId = BuiltInRegistries.BLOCK.getKey(block).toString();
        for (QuestDefinition definition : definitions.values()) {
            if (!definition.enabled) {
                continue;
            }
            if (definition.type == QuestType.BREAK_BLOCK && blockId.equalsIgnoreCase(definition.target.block)) {
                addProgress(player.getUUID(), definition, 1L);
            }
            // Wood quests count only blocks in the logs tag, and a blank target accepts any log.
            if (definition.type == QuestType.CHOP_WOOD && state.is(BlockTags.LOGS) && matchesTargetId(definition.target.block, blockId)) {
                addProgress(player.getUUID(), definition, 1L);
            }
            // Only crops at maximum age count, so breaking an unripe crop adds nothing.
            if (definition.type == QuestType.HARVEST_CROP && block instanceof CropBlock cropBlock) {
                if (cropBlock.isMaxAge(state) && matchesTargetId(definition.target.block, blockId)) {
                    addProgress(player.getUUID(), definition, 1L);
                }
            }
        }
    }

    public synchronized void onFishCaught(ServerPlayer player, ItemStack stack) {
        ensurePlayer(player);
        String itemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        for (QuestDefinition definition : definitions.values()) {
            if (definition.enabled && definition.type == QuestType.FISH && matchesTargetId(definition.target.item, itemId)) {
                // Progress grows by the stack size, with a floor of 1; a caught stack of 3 adds 3,
                // and an empty stack still adds 1.
                addProgress(player.getUUID(), definition, Math.max(1, stack.getCount()));
            }
        }
    }

    public synchronized void onCraft(ServerPlayer player, ItemStack stack) {
        ensurePlayer(player);
        String itemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        for (QuestDefinition definition : definitions.values()) {
            if (definition.enabled && definition.type == QuestType.CRAFT && matchesTargetId(definition.target.item, itemId)) {
                addProgress(player.getUUID(), definition, Math.max(1, stack.getCount()));
            }
        }
    }

    public synchronized void onSmelt(ServerPlayer player, ItemStack stack) {
        ensurePlayer(player);
        String itemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        for (QuestDefinition definition : definitions.values()) {
            if (definition.enabled && definition.type == QuestType.SMELT && matchesTargetId(definition.target.item, itemId)) {
                addProgress(player.getUUID(), definition, Math.max(1, stack.getCount()));
            }
        }
    }

    /**
     * Breeding uses the wildcard match, so a blank entity target counts any breed.
     */
    public synchronized void onBreed(ServerPlayer player, String entityId) {
        ensurePlayer(player);
        for (QuestDefinition definition : definitions.values()) {
            if (definition.enabled && definition.type == QuestType.BREED && matchesTargetId(definition.target.entity, entityId)) {
                addProgress(player.getUUID(), definition, 1L);
            }
        }
    }

    public synchronized void onMarketSell(ServerPlayer player) {
        ensurePlayer(player);
        incrementType(player.getUUID(), QuestType.MARKET_SELL);
    }

    public synchronized void onMarketBuy(ServerPlayer player) {
        ensurePlayer(player);
        incrementType(player.getUUID(), QuestType.MARKET_BUY);
    }

    public synchronized void onEarnCoins(ServerPlayer player, long amount) {
        ensurePlayer(player);
        // The earned amount is added unchanged, so an EARN_COINS target is a coin total rather
        // than a count of events.
        incrementType(player.getUUID(), QuestType.EARN_COINS, amount);
    }

    private void incrementType(UUID playerId, QuestType type) {
        incrementType(playerId, type, 1L);
    }

    /**
     * Feeds every enabled definition of the given type, without looking at targets.
     */
    private void incrementType(UUID playerId, QuestType type, long amount) {
        for (QuestDefinition definition : definitions.values()) {
            if (definition.enabled && definition.type == type) {
                addProgress(playerId, definition, amount);
            }
        }
    }

    /**
     * Example: with target 10, progress 8 and amount 5, min(10, 13) gives 10 and the quest is
     * marked complete. Once a quest is completed or claimed, further events are ignored until its
     * period resets.
     */
    private void addProgress(UUID playerId, QuestDefinition definition, long amount) {
        PlayerQuestData data = cache.computeIfAbsent(playerId, repository::load);
        QuestProgress progress = data.quests.computeIfAbsent(definition.id, ignored -> new QuestProgress());
        resetIfNeeded(definition, progress);
        if (progress.claimed || progress.completed) {
            return;
        }
        progress.progress = Math.min(definition.target.amount, progress.progress + amount);
        progress.completed = progress.progress >= definition.target.amount;
        touch(progress);
        repository.save(playerId, data);
        pushSync(playerId);
    }

    private QuestDefinition definition(String questId) {
        QuestDefinition definition = definitions.get(questId);
        if (definition == null) {
            throw new IllegalArgumentException("Mission not found");
        }
        return definition;
    }

    /**
     * Creates an empty progress entry on demand, so it never returns null.
     */
    private QuestProgress progress(UUID playerId, String questId) {
        PlayerQuestData data = cache.computeIfAbsent(playerId, repository::load);
        return data.quests.computeIfAbsent(questId, ignored -> new QuestProgress());
    }

    /**
     * A null, blank or different period key means the stored progress belongs to an old period.
     * Progress is zeroed and the completed and claimed flags are cleared, so the quest can be
     * earned and claimed again.
     */
    private void resetIfNeeded(QuestDefinition definition, QuestProgress progress) {
        String key = resetService.currentPeriodKey(definition.resetMode);
        if (progress.activePeriodKey == null || progress.activePeriodKey.isBlank() || !progress.activePeriodKey.equals(key)) {
            progress.activePeriodKey = key;
            progress.progress = 0L;
            progress.completed = false;
            progress.claimed = false;
            progress.resetAt = resetService.nextResetLabel(definition.resetMode);
            touch(progress);
        }
    }

    /**
     * Instant.toString gives an ISO-8601 UTC timestamp.
     */
    private void touch(QuestProgress progress) {
        progress.lastUpdated = Instant.now().toString();
    }

    /**
     * A null or blank configured target acts as a wildcard; for example, a FISH quest without an
     * item counts any catch.
     */
    private boolean matchesTargetId(String configuredTarget, String actualId) {
        return configuredTarget == null || configuredTarget.isBlank() || configuredTarget.equalsIgnoreCase(actualId);
    }

    /**
     * Sort helper: exactly one quest id, compared ignoring case, is treated as the intro quest.
     */
    private boolean isIntroQuest(String questId) {
        return "daily_open_book_first".equalsIgnoreCase(questId);
    }

    /**
     * Enforces the single-pin rule on stored data: null becomes an empty list, and a longer list
     * keeps only its first id.
     */
    private void normalizePinned(PlayerQuestData data) {
        if (data.pinnedQuestIds == null) {
            data.pinnedQuestIds = new ArrayList<String>();
            return;
        }
        if (data.pinnedQuestIds.size() > 1) {
            String keep = data.pinnedQuestIds.get(0);
            data.pinnedQuestIds.clear();
            data.pinnedQuestIds.add(keep);
        }
    }

    /**
     * Looks the player up among those online and sends nothing if they are absent.
     */
    private void pushSync(UUID playerId) {
        ServerPlayer player = service.server().getPlayerList().getPlayer(playerId);
        if (player != null) {
            pushSync(player);
        }
    }

    /**
     * Every quest change sends the same fixed wallet-sync arguments, whichever quest changed.
     */
    private void pushSync(ServerPlayer player) {
        WalletNetwork.sendWalletSync(player, 0, "", "all", false);
    }
}
