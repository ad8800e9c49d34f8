/*
 * Keeps the market listings in memory and mirrors them to the market JSON file. load replaces the
 * list from disk. Creating, buying and removing each edit the list and then call save, which
 * writes the whole list at once. Creating a listing takes the items from the seller's inventory
 * and stores them as SNBT text. Buying moves the price between wallets and decodes the SNBT back
 * into an item for the buyer, while removing gives the item back to the seller. Every public
 * method is synchronized on the manager, so they never interleave over the shared list, and
 * viewFor builds filtered, paged copies for display.
 */
package com.mitavex.wallet.market;

import com.mitavex.wallet.config.MitavexPaths;
import com.mitavex.wallet.currency.CurrencyType;
import com.mitavex.wallet.data.MitavexWalletService;
import com.mitavex.wallet.integration.permission.WalletPermissionNodes;
import com.mitavex.wallet.integration.permission.WalletPermissions;
import com.mitavex.wallet.item.WalletItem;
import com.mitavex.wallet.util.AuditLogger;
import com.mitavex.wallet.util.ItemStackCodecUtil;
import com.mitavex.wallet.util.JsonFileUtil;
import com.mitavex.wallet.util.TextUtil;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public class MarketManager {
    /**
     * Listings per page in viewFor; with 12 matches this gives ceil(12 / 5) = 3 pages.
     */
    private static final int PAGE_SIZE = 5;
    private final MitavexWalletService service;
    private final List<MarketListing> listings = new ArrayList<>();

    public MarketManager(MitavexWalletService service) {
        this.service = service;
    }

    /**
     * Clears first so a reload never duplicates entries; a store whose listings field is null
     * leaves the market empty instead of failing.
     */
    public synchronized void load() {
        listings.clear();
        MarketListingStore store = JsonFileUtil.read(MitavexPaths.marketFile(), MarketListingStore.class, new MarketListingStore());
        if (store.listings != null) listings.addAll(store.listings);
    }

    public synchronized void save() {
        MarketListingStore store = new MarketListingStore();
        // Copies the live list so the store written to disk is a separate snapshot.
        store.listings = new ArrayList<>(listings);
        JsonFileUtil.writeAtomic(MitavexPaths.marketFile(), store);
    }

    /**
     * Every check runs before anything is changed, so a rejected call leaves the inventory and the
     * list as they were. The permission node depends on the currency: VIP needs MARKET_LIST_VIP
     * and any other currency needs MARKET_LIST_NORMAL.
     */
    public synchronized void createListing(ServerPlayer seller, int slot, int quantity, long price, CurrencyType currencyType) {
        if (quantity <= 0 || price <= 0) {
            throw new IllegalArgumentException("Quantity and price must be positive");
        }
        if (!WalletPermissions.has(seller, currencyType == CurrencyType.VIP
                ? WalletPermissionNodes.MARKET_LIST_VIP
                : WalletPermissionNodes.MARKET_LIST_NORMAL)) {
            throw new IllegalArgumentException("You do not have permission to publish with " + currencyType.serializedName().toUpperCase());
        }
        Inventory inventory = seller.m_150109_();
        // The slot index must lie in [0, m_6643_()), and is rejected before the slot is read.
        if (slot < 0 || slot >= inventory.m_6643_()) {
            throw new IllegalArgumentException("Select a valid inventory slot");
        }
        ItemStack stack = inventory.m_8020_(slot);
        if (stack.m_41619_()) {
            throw new IllegalArgumentException("Select the item you want to list from your inventory");
        }
        // isSellable excludes WalletItem stacks, so wallet items never enter the market.
        if (!isSellable(stack)) {
            throw new IllegalArgumentException("That item cannot be sold in the market");
        }
        if (stack.m_41613_() < quantity) {
            throw new IllegalArgumentException("You do not have enough items in that slot");
        }

        // The listed stack is derived from the slot contents and given the listed quantity before
        // the original is changed with m_41774_, so the listing captures the item as it was in the
        // slot.
        ItemStack listed = stack.m_41777_();
        listed.m_41764_(quantity);
        stack.m_41774_(quantity);
        seller.f_36095_.m_38946_();

        // The item is stored as SNBT plus a display name used by the viewFor search, and the
        // random UUID id is the key that buyListing and removeOwnListing look up.
        MarketListing listing = new MarketListing();
        listing.id = UUID.randomUUID().toString();
        listing.sellerUuid = seller.m_20148_().toString();
        listing.sellerName = seller.m_36316_().getName();
        listing.itemSnbt = ItemStackCodecUtil.toSnbt(listed);
        listing.itemName = TextUtil.displayName(listed);
        listing.quantity = quantity;
        listing.price = price;
        listing.currencyType = currencyType;
        listing.createdAt = Instant.now().toString();
        listings.add(listing);
        // Saved before the quest hook and audit log run, so the new listing is already on disk if
        // either of those throws.
        save();
        service.quests().onMarketSell(seller);
        AuditLogger.log("market-create seller=" + listing.sellerName + " uuid=" + listing.sellerUuid + " listing=" + listing.id + " item=\"" + listing.itemName + "\" qty=" + quantity + " price=" + price + " currency=" + currencyType.serializedName());
    }

    private boolean isSellable(ItemStack stack) {
        return !(stack.m_41720_() instanceof WalletItem);
    }

    /**
     * Money moves before the item. If removeBalance or addBalance throws, the method leaves before
     * the item is handed out and the listing stays in the list.
     */
    public synchronized void buyListing(ServerPlayer buyer, String listingId) {
        MarketListing listing = findListing(listingId);
        if (listing == null) {
            throw new IllegalArgumentException("Listing no longer exists");
        }
        // Identity is compared as UUID strings, the same form stored in sellerUuid.
        if (Objects.equals(listing.sellerUuid, buyer.m_20148_().toString())) {
            throw new IllegalArgumentException("You cannot buy your own listing");
        }
        String buyerName = buyer.m_36316_().getName();
        service.wallets().removeBalance(buyer.m_20148_(), buyerName, listing.currencyType, listing.price, "Market purchase " + listing.id, buyerName);
        // The seller is credited by the UUID and name saved on the listing, not by a live player
        // object.
        service.wallets().addBalance(UUID.fromString(listing.sellerUuid), listing.sellerName, listing.currencyType, listing.price, "Market sale " + listing.id, buyerName);

        // The item is rebuilt from the stored SNBT; when m_36054_ returns false, the stack is
        // passed to m_36176_ instead.
        ItemStack bought = ItemStackCodecUtil.fromSnbt(listing.itemSnbt);
        if (!buyer.m_150109_().m_36054_(bought)) {
            buyer.m_36176_(bought, false);
        }
        listings.remove(listing);
        save();
        service.quests().onMarketBuy(buyer);
        AuditLogger.log("market-buy buyer=" + buyerName + " seller=" + listing.sellerName + " listing=" + listing.id + " price=" + listing.price + " currency=" + listing.currencyType.serializedName());
    }

    /**
     * Works like buyListing but moves no money: only the player whose UUID matches sellerUuid may
     * take the item back, after which the listing is deleted and the file saved.
     */
    public synchronized void removeOwnListing(ServerPlayer seller, String listingId) {
        MarketListing listing = findListing(listingId);
        if (listing == null) {
            throw new IllegalArgumentException("Listing no longer exists");
        }
        if (!Objects.equals(listing.sellerUuid, seller.m_20148_().toString())) {
            throw new IllegalArgumentException("You can only remove your own listing");
        }
        ItemStack stack = ItemStackCodecUtil.fromSnbt(listing.itemSnbt);
        if (!seller.m_150109_().m_36054_(stack)) {
            seller.m_36176_(stack, false);
        }
        listings.remove(listing);
        save();
        AuditLogger.log("market-remove seller=" + seller.m_36316_().getName() + " listing=" + listing.id);
    }

    /**
     * The filters combine with AND: own listings only when onlyMine is set, an item name
     * containing the trimmed lower-case query, and a currency whose serialized name matches unless
     * the filter is "all". Results are sorted by the createdAt string in descending order.
     */
    public synchronized MarketView viewFor(ServerPlayer player, int page, String rawQuery, String rawCurrency, boolean onlyMine) {
        String query = rawQuery == null ? "" : rawQuery.trim().toLowerCase(Locale.ROOT);
        String currency = rawCurrency == null ? "all" : rawCurrency.toLowerCase(Locale.ROOT);
        List<MarketListing> filtered = listings.stream()
                .filter(listing -> !onlyMine || listing.sellerUuid.equals(player.m_20148_().toString()))
                .filter(listing -> query.isBlank() || listing.itemName.toLowerCase(Locale.ROOT).contains(query))
                .filter(listing -> "all".equals(currency) || listing.currencyType.serializedName().equalsIgnoreCase(currency))
                .sorted(Comparator.comparing((MarketListing listing) -> listing.createdAt).reversed())
                .collect(Collectors.toList());
        // The page is clamped. With 12 matches totalPages is 3, so page 7 becomes 2 and shows
        // entries 10 and 11, and a negative page becomes 0. With no matches totalPages is still 1
        // and the page holds an empty list.
        int totalPages = Math.max(1, (int) Math.ceil(filtered.size() / (double) PAGE_SIZE));
        int safePage = Math.max(0, Math.min(page, totalPages - 1));
        int from = Math.min(safePage * PAGE_SIZE, filtered.size());
        int to = Math.min(from + PAGE_SIZE, filtered.size());
        // The sublist is copied so the view does not keep a window onto the filtered list.
        List<MarketListing> pageItems = new ArrayList<>(filtered.subList(from, to));
        // The view returns rawQuery untrimmed and in its original case, but the currency
        // lower-cased.
        return new MarketView(pageItems, safePage, totalPages, rawQuery == null ? "" : rawQuery, currency, onlyMine);
    }

    /**
     * Linear scan by id that returns null when nothing matches; it is only called from
     * synchronized methods, which guard its reads of the list.
     */
    private MarketListing findListing(String id) {
        for (MarketListing listing : listings) {
            if (listing.id.equals(id)) {
                return listing;
            }
        }
        return null;
    }
}
