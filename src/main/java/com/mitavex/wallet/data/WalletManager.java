/*
 * Keeps player wallets in an in-memory cache keyed by UUID, loading each one on first use from its
 * own JSON file and repairing missing or out-of-range fields. Each balance change and settings
 * setter updates the cached WalletData, writes that player's file and then re-exports the
 * integration index, which rereads every stored wallet file to build a sorted leaderboard. Balance
 * changes run in a fixed order: validate the amount, change the balance, record a transaction,
 * save, notify the economy API, then audit-log. Coins move between inventory and wallet through
 * depositInventory and withdrawToInventory, which use the service's coin security manager, when a
 * service exists, to count or mint coin stacks. Every public method is synchronized on the
 * manager, so cache access, file writes and exports do not interleave.
 */
package com.mitavex.wallet.data;

import com.mitavex.api.economy.MitavexEconomy;
import com.mitavex.wallet.config.MitavexPaths;
import com.mitavex.wallet.currency.CurrencyType;
import com.mitavex.wallet.gui.WalletLanguage;
import com.mitavex.wallet.integration.ExternalWalletDataExporter;
import com.mitavex.wallet.integration.WalletSummary;
import com.mitavex.wallet.item.CoinItem;
import com.mitavex.wallet.item.ModItems;
import com.mitavex.wallet.util.AuditLogger;
import com.mitavex.wallet.util.JsonFileUtil;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Prediction;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class WalletManager {

    /**
     * Entries stay until clearCache; saveAll writes only wallets that are in this map.
     */
    private final Map<UUID, WalletData> walletCache = new HashMap<>();

    /**
     * computeIfAbsent reads the file only the first time a UUID is seen; after that the cached
     * object is returned, and the UUID and name are overwritten on every call so the newest name
     * wins. Nothing is written to disk here.
     */
    public synchronized WalletData ensureWallet(UUID uuid, String playerName) {
        WalletData data = walletCache.computeIfAbsent(uuid, ignored -> loadWallet(uuid));
        data.uuid = uuid.toString();
        data.lastKnownName = playerName;
        if (data.lastUpdated == null || data.lastUpdated.isBlank()) {
            data.touch();
        }
        return data;
    }

    public synchronized WalletData getWallet(UUID uuid, String playerName) {
        return ensureWallet(uuid, playerName);
    }

    /**
     * Example: a balance of 100 plus 25 returns 125, and the new transaction records +25 with a
     * resulting balance of 125. The file is written before the economy listeners and the audit log
     * run.
     */
    public synchronized long addBalance(UUID uuid, String playerName, CurrencyType type, long amount, String description, String actor) {
        validatePositive(amount);
        WalletData data = ensureWallet(uuid, playerName);
        long updated = data.addBalance(type, amount);
        data.addTransaction(TransactionEntry.create(type, amount, updated, description, actor));
        saveWallet(uuid);
        MitavexEconomy.notifyDeposit(uuid, type == CurrencyType.NORMAL ? "normal" : "vip", amount, description, actor);
        AuditLogger.log("wallet-add uuid=" + uuid + " player=" + playerName + " currency=" + type.serializedName() + " amount=" + amount + " actor=" + actor + " reason=\"" + description + "\"");
        return updated;
    }

    /**
     * If the balance is too low, WalletData.addBalance throws before any transaction, save or
     * notification happens; for example, removing 50 from 40 leaves 40.
     */
    public synchronized long removeBalance(UUID uuid, String playerName, CurrencyType type, long amount, String description, String actor) {
        validatePositive(amount);
        WalletData data = ensureWallet(uuid, playerName);
        long updated = data.addBalance(type, -amount);
        // The delta is stored as a negative number so the history shows a withdrawal.
        data.addTransaction(TransactionEntry.create(type, -amount, updated, description, actor));
        saveWallet(uuid);
        MitavexEconomy.notifyWithdraw(uuid, type == CurrencyType.NORMAL ? "normal" : "vip", amount, description, actor);
        AuditLogger.log("wallet-remove uuid=" + uuid + " player=" + playerName + " currency=" + type.serializedName() + " amount=" + amount + " actor=" + actor + " reason=\"" + description + "\"");
        return updated;
    }

    /**
     * Unlike add and remove, this sends no economy notification; only the audit log records the
     * change.
     */
    public synchronized void setBalance(UUID uuid, String playerName, CurrencyType type, long amount, String description, String actor) {
        if (amount < 0) {
            throw new IllegalArgumentException("Balance cannot be negative");
        }
        WalletData data = ensureWallet(uuid, playerName);
        data.setBalance(type, amount);
        // The delta is 0 because the balance is overwritten, not moved by an amount; the entry
        // only carries the new balance.
        data.addTransaction(TransactionEntry.create(type, 0, amount, description, actor));
        saveWallet(uuid);
        AuditLogger.log("wallet-set uuid=" + uuid + " player=" + playerName + " currency=" + type.serializedName() + " amount=" + amount + " actor=" + actor + " reason=\"" + description + "\"");
    }

    /**
     * Every slot holding a coin of the requested currency is emptied, but only the count returned
     * by the coin security check is credited. For example, 10 coins worth 100 each with 8 counted
     * add 800, and all 10 are removed.
     */
    public synchronized long depositInventory(ServerPlayer player, CurrencyType type) {
        long totalFound = 0;
        Inventory inventory = player.getInventory();
        MitavexWalletService service = MitavexWalletService.get();

        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (stack.getItem() instanceof CoinItem coinItem && coinItem.getCurrencyType() == type) {
                // Without a running service, every coin in the stack counts.
                int validCount = service == null ? stack.getCount() : service.coins().consumeDepositStack(player, stack, coinItem);
                totalFound += coinItem.getWalletValue() * validCount;
                inventory.setItem(slot, ItemStack.EMPTY);
            }
        }

        // Returns 0 without writing the wallet when nothing of value was found.
        if (totalFound <= 0) {
            return 0;
        }

        long updated = addBalance(player.getUUID(), player.getGameProfile().name(), type, totalFound, "Inventory deposit", player.getGameProfile().name());
        player.inventoryMenu.broadcastChanges();
        return updated;
    }

    /**
     * The balance is removed first, so insufficient funds throw before any coin is created.
     */
    public synchronized long withdrawToInventory(ServerPlayer player, CurrencyType type, long amount) {
        validatePositive(amount);
        removeBalance(player.getUUID(), player.getGameProfile().name(), type, amount, "Wallet withdrawal", player.getGameProfile().name());

        if (type == CurrencyType.NORMAL) {
            giveNormalCurrencyBreakdown(player, amount);
        } else {
            // For VIP, amount is used as the number of VIP coins to hand out.
            giveCoinStacks(player, ModItems.VIP_COIN.get(), amount);
        }

        player.inventoryMenu.broadcastChanges();
        // Rereads the cached wallet so the returned balance reflects the withdrawal just made.
        return getWallet(player.getUUID(), player.getGameProfile().name()).getBalance(type);
    }

    /**
     * Lines come out newest first because addTransaction puts each new entry at the front.
     */
    public synchronized List<String> historyLines(UUID uuid, String playerName) {
        WalletData data = ensureWallet(uuid, playerName);
        List<String> lines = new ArrayList<>();
        for (TransactionEntry entry : data.transactions) {
            lines.add(entry.toHistoryLine());
        }
        return lines;
    }

    public synchronized WalletLanguage language(UUID uuid, String playerName) {
        // The stored code, as /wallet lang sets it, for online and offline players alike.
        WalletData data = ensureWallet(uuid, playerName);
        return WalletLanguage.byCode(data.languageCode);
    }

    public synchronized void setLanguage(UUID uuid, String playerName, WalletLanguage language) {
        WalletData data = ensureWallet(uuid, playerName);
        data.languageCode = language.code();
        saveWallet(uuid);
    }

    /**
     * An out-of-range level is reset to 3 in memory only; it is written out at the next save.
     */
    public synchronized int uiScaleLevel(UUID uuid, String playerName) {
        WalletData data = ensureWallet(uuid, playerName);
        if (data.uiScaleLevel < 1 || data.uiScaleLevel > 5) {
            data.uiScaleLevel = 3;
        }
        return data.uiScaleLevel;
    }

    public synchronized void setUiScaleLevel(UUID uuid, String playerName, int uiScaleLevel) {
        WalletData data = ensureWallet(uuid, playerName);
        // Clamped to 1..5; for example, 9 becomes 5 and 0 becomes 1.
        data.uiScaleLevel = Math.max(1, Math.min(5, uiScaleLevel));
        saveWallet(uuid);
    }

    /**
     * The code is stored exactly as given; this method does not check it.
     */
    public synchronized void setQuestHudPosition(UUID uuid, String playerName, String code) {
        WalletData data = ensureWallet(uuid, playerName);
        data.questHudPosition = code;
        saveWallet(uuid);
    }

    public synchronized void setQuestHudSize(UUID uuid, String playerName, String code) {
        WalletData data = ensureWallet(uuid, playerName);
        data.questHudSize = code;
        saveWallet(uuid);
    }

    public synchronized void setQuestHudOpacity(UUID uuid, String playerName, String code) {
        WalletData data = ensureWallet(uuid, playerName);
        data.questHudOpacity = code;
        saveWallet(uuid);
    }

    /**
     * Each saveWallet call already exports the index, and the index is exported once more at the
     * end, so an empty cache still produces an export.
     */
    public synchronized void saveAll() {
        walletCache.keySet().forEach(this::saveWallet);
        exportIntegrationIndex();
    }

    public synchronized void exportIntegrationSnapshot() {
        exportIntegrationIndex();
    }

    /**
     * Drops any change not yet saved; reload calls saveAll first for that reason.
     */
    public synchronized void clearCache() {
        walletCache.clear();
    }

    /**
     * Passes a fresh WalletData as the fallback for the read, then fills every field that is
     * missing, blank or out of range so callers never see nulls.
     */
    private WalletData loadWallet(UUID uuid) {
        Path walletFile = MitavexPaths.walletsDir().resolve(uuid + ".json");
        WalletData walletData = JsonFileUtil.read(walletFile, WalletData.class, new WalletData());
        walletData.uuid = uuid.toString();
        if (walletData.transactions == null) {
            walletData.transactions = new ArrayList<>();
        }
        if (walletData.lastUpdated == null || walletData.lastUpdated.isBlank()) {
            walletData.lastUpdated = Instant.now().toString();
        }
        if (walletData.languageCode == null || walletData.languageCode.isBlank()) {
            walletData.languageCode = "en";
        }
        if (walletData.uiScaleLevel < 1 || walletData.uiScaleLevel > 5) {
            walletData.uiScaleLevel = 3;
        }
        if (walletData.questHudPosition == null || walletData.questHudPosition.isBlank()) {
            walletData.questHudPosition = "top_left";
        }
        // If either coordinate is negative, both are reset, so a manual position counts only when
        // both axes are set.
        if (walletData.questHudManualX < 0 || walletData.questHudManualY < 0) {
            walletData.questHudManualX = -1;
            walletData.questHudManualY = -1;
        }
        if (walletData.questHudSize == null || walletData.questHudSize.isBlank()) {
            walletData.questHudSize = "medium";
        }
        if (walletData.questHudOpacity == null || walletData.questHudOpacity.isBlank()) {
            // A missing opacity is taken from the older flag: true becomes "50", false becomes
            // "solid".
            walletData.questHudOpacity = walletData.questHudTranslucent ? "50" : "solid";
        }
        if (walletData.auraStyle == null || walletData.auraStyle.isBlank()) {
            walletData.auraStyle = "off";
        }
        if (walletData.unlockedAuras == null) {
            walletData.unlockedAuras = new ArrayList<>();
        }
        return walletData;
    }

    /**
     * Only cached wallets are written, so this must follow ensureWallet. Every save refreshes
     * lastUpdated and then rebuilds the whole integration index, which reads every wallet file.
     */
    private void saveWallet(UUID uuid) {
        WalletData data = walletCache.get(uuid);
        if (data == null) {
            return;
        }

        if (data.lastKnownName == null || data.lastKnownName.isBlank()) {
            data.lastKnownName = data.uuid;
        }

        data.touch();
        JsonFileUtil.writeAtomic(MitavexPaths.walletsDir().resolve(uuid + ".json"), data);
        exportIntegrationIndex();
    }

    private static void validatePositive(long amount) {
        if (amount <= 0) {
            throw new IllegalArgumentException("Amount must be positive");
        }
    }

    /**
     * Uses the largest coins first; for example, 123456 gives 1 netherite, 2 emerald, 3 diamond, 4
     * gold, 5 silver and 6 copper coins.
     */
    private void giveNormalCurrencyBreakdown(ServerPlayer player, long amount) {
        long remaining = amount;
        remaining = giveDenomination(player, remaining, ModItems.NETHERITE_COIN.get(), 100_000L);
        remaining = giveDenomination(player, remaining, ModItems.EMERALD_COIN.get(), 10_000L);
        remaining = giveDenomination(player, remaining, ModItems.DIAMOND_COIN.get(), 1_000L);
        remaining = giveDenomination(player, remaining, ModItems.GOLD_COIN.get(), 100L);
        remaining = giveDenomination(player, remaining, ModItems.SILVER_COIN.get(), 10L);
        giveDenomination(player, remaining, ModItems.COPPER_COIN.get(), 1L);
    }

    /**
     * Gives as many whole coins of this value as fit and returns the remainder for the smaller
     * coins; for example, 2345 at 1000 gives 2 coins and returns 345.
     */
    private long giveDenomination(ServerPlayer player, long remaining, Item item, long denominationValue) {
        long coinCount = remaining / denominationValue;
        if (coinCount > 0) {
            giveCoinStacks(player, item, coinCount);
        }
        return remaining % denominationValue;
    }

    /**
     * Builds coin stacks without touching any balance. A negative amount yields an empty list, and
     * each stack holds at most 64 coins; for example, 6500000 gives netherite stacks of 64 and 1.
     */
    public synchronized List<ItemStack> mintNormalCurrency(UUID owner, long amount) {
        List<ItemStack> stacks = new ArrayList<>();
        long remaining = Math.max(0L, amount);
        Item[] items = new Item[]{
                ModItems.NETHERITE_COIN.get(),
                ModItems.EMERALD_COIN.get(),
                ModItems.DIAMOND_COIN.get(),
                ModItems.GOLD_COIN.get(),
                ModItems.SILVER_COIN.get(),
                ModItems.COPPER_COIN.get()
        };
        long[] values = new long[]{100_000L, 10_000L, 1_000L, 100L, 10L, 1L};
        MitavexWalletService service = MitavexWalletService.get();
        for (int i = 0; i < items.length; i++) {
            long coins = remaining / values[i];
            remaining %= values[i];
            while (coins > 0) {
                int stackSize = (int) Math.min(64L, coins);
                stacks.add(service == null ? new ItemStack(items[i], stackSize) : service.coins().mintStack(owner, CurrencyType.NORMAL, items[i], values[i], stackSize));
                coins -= stackSize;
            }
        }
        return stacks;
    }

    /**
     * The currency is VIP only for the VIP coin item. A non-coin item is valued at 1. Stacks that
     * do not fit in the inventory are dropped at the player.
     */
    private void giveCoinStacks(ServerPlayer player, Item item, long count) {
        MitavexWalletService service = MitavexWalletService.get();
        CurrencyType currencyType = item == ModItems.VIP_COIN.get() ? CurrencyType.VIP : CurrencyType.NORMAL;
        long denominationValue = item instanceof CoinItem coinItem ? coinItem.getWalletValue() : 1L;
        long remaining = count;
        while (remaining > 0) {
            int stackSize = (int) Math.min(64L, remaining);
            ItemStack stack = service == null ? new ItemStack(item, stackSize) : service.coins().mintStack(player.getUUID(), currencyType, item, denominationValue, stackSize);
            if (!player.getInventory().add(stack)) {
                player.drop(stack, false, Prediction.SERVER_ONLY);
            }
            remaining -= stackSize;
        }
    }

    /**
     * Stored files are read first and cached wallets are put after them, so unsaved in-memory
     * balances replace what is on disk. Sorted by total balance, highest first; equal totals sort
     * by name ignoring case, so "Alice" comes before "bob" at 500 each.
     */
    public synchronized List<WalletSummary> leaderboard() {
        Map<String, WalletSummary> summaries = new HashMap<>();

        loadStoredSummaries(summaries);

        for (WalletData walletData : walletCache.values()) {
            WalletSummary summary = toSummary(walletData);
            summaries.put(summary.uuid, summary);
        }

        return summaries.values().stream()
                .sorted(Comparator
                        .comparingLong((WalletSummary summary) -> summary.totalBalance)
                        .reversed()
                        .thenComparing(summary -> summary.playerName, String.CASE_INSENSITIVE_ORDER))
                .toList();
    }

    private void exportIntegrationIndex() {
        ExternalWalletDataExporter.export(leaderboard());
    }

    private WalletSummary toSummary(WalletData walletData) {
        WalletSummary summary = new WalletSummary();
        summary.uuid = walletData.uuid;
        summary.playerName = walletData.lastKnownName == null || walletData.lastKnownName.isBlank()
                ? walletData.uuid
                : walletData.lastKnownName;
        summary.normalBalance = walletData.normalBalance;
        summary.vipBalance = walletData.vipBalance;
        // The total is the plain sum of both currencies, with no conversion between them.
        summary.totalBalance = walletData.normalBalance + walletData.vipBalance;
        summary.lastUpdated = walletData.lastUpdated;
        return summary;
    }

    /**
     * Creates the wallets folder if it is missing. Files without a UUID are skipped. An
     * IOException becomes an IllegalStateException, which reaches any save that triggered the
     * export.
     */
    private void loadStoredSummaries(Map<String, WalletSummary> summaries) {
        try {
            Files.createDirectories(MitavexPaths.walletsDir());
            try (Stream<Path> paths = Files.list(MitavexPaths.walletsDir())) {
                paths.filter(path -> path.getFileName().toString().endsWith(".json"))
                        .forEach(path -> {
                            WalletData walletData = JsonFileUtil.read(path, WalletData.class, new WalletData());
                            if (walletData.uuid == null || walletData.uuid.isBlank()) {
                                return;
                            }

                            // This timestamp is filled only for the summary and is not written
                            // back to the file.
                            if (walletData.lastUpdated == null || walletData.lastUpdated.isBlank()) {
                                walletData.lastUpdated = Instant.now().toString();
                            }

                            summaries.put(walletData.uuid, toSummary(walletData));
                        });
            }
        } catch (IOException exception) {
            throw new IllegalStateException("Failed to load wallet summaries for integration export", exception);
        }
    }
}
