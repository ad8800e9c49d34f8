/*
 * Keeps the in-memory VIP shop catalogue, persists it through a ShopProductStore in the shop JSON
 * file, and handles admin edits and player purchases. Every public method is synchronized on the
 * manager, so loading, saving, edits and purchases run one at a time. The private helpers are only
 * reached from inside those methods. Admin adds and removals call save straight after changing the
 * list. A purchase looks the product up by id, charges the wallet service, then delivers items or
 * runs commands, and writes an audit line.
 */
package com.mitavex.wallet.shop;

import com.mitavex.wallet.config.MitavexPaths;
import com.mitavex.wallet.currency.CurrencyType;
import com.mitavex.wallet.data.MitavexWalletService;
import com.mitavex.wallet.integration.permission.WalletPermissionNodes;
import com.mitavex.wallet.integration.permission.WalletPermissions;
import com.mitavex.wallet.util.AuditLogger;
import com.mitavex.wallet.util.ItemStackCodecUtil;
import com.mitavex.wallet.util.JsonFileUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class VipShopManager {
    private final MitavexWalletService service;
    /**
     * Guarded by this manager's lock. products() hands out copies of the list, but those copies
     * refer to these same mutable ShopProduct objects.
     */
    private final List<ShopProduct> products = new ArrayList<>();

    public VipShopManager(MitavexWalletService service) {
        this.service = service;
    }

    /**
     * A null store, a null list and an empty list all lead to the defaults being built and written
     * back, so an emptied file is refilled on the next load.
     */
    public synchronized void loadOrCreateDefaults() {
        ShopProductStore store = JsonFileUtil.read(MitavexPaths.vipShopFile(), ShopProductStore.class, null);
        if (store == null || store.products == null || store.products.isEmpty()) {
            createDefaults();
            save();
            return;
        }
        // Replacing rather than appending keeps a reload from duplicating entries already in
        // memory.
        products.clear();
        products.addAll(store.products);
    }

    public synchronized void save() {
        ShopProductStore store = new ShopProductStore();
        store.products = new ArrayList<>(products);
        JsonFileUtil.writeAtomic(MitavexPaths.vipShopFile(), store);
    }

    public synchronized List<ShopProduct> products() {
        // The copy lets callers iterate without holding the lock while add or remove change the
        // live list.
        return new ArrayList<>(products);
    }

    /**
     * The checks run in order (permission, a held stack, an unused id), and each failure throws
     * before anything is built, so a rejected call leaves the catalogue and file untouched.
     */
    public synchronized void addItemProductFromHeldItem(ServerPlayer admin,
                                                        String productId,
                                                        long price,
                                                        CurrencyType currencyType,
                                                        String name,
                                                        String description) {
        if (!WalletPermissions.has(admin, WalletPermissionNodes.SHOP_ADDITEM)) {
            throw new IllegalArgumentException("You do not have permission to add VIP shop products");
        }
        ItemStack held = admin.m_21205_();
        if (held.m_41619_()) {
            throw new IllegalArgumentException("Hold the item you want to add to the shop in your main hand");
        }
        // The lookup ignores case, so "VIP_Diamond_Bundle" is rejected once "vip_diamond_bundle"
        // exists.
        if (find(productId) != null) {
            throw new IllegalArgumentException("That shop id already exists");
        }

        ShopProduct product = new ShopProduct();
        product.id = productId;
        // A null or blank name or description is replaced: the name by the held stack's display
        // string, the description by a fixed text.
        product.name = name == null || name.isBlank() ? held.m_41786_().getString() : name;
        product.description = description == null || description.isBlank()
            ? "Admin-added shop item."
            : description;
        product.icon = held.m_41720_().m_204114_().m_205785_().m_135782_().toString();
        product.price = price;
        product.currencyType = currencyType;
        product.rewardType = RewardType.ITEM;
        // The reward is the held stack encoded as SNBT at this moment. Later changes to what the
        // admin holds do not affect the stored product.
        product.rewardItemSnbt = ItemStackCodecUtil.toSnbt(held.m_41777_());
        products.add(product);
        // Saving happens before the audit line, so a product is written to disk before it is
        // logged.
        save();
        AuditLogger.log("shop-add-item admin=" + admin.m_36316_().getName()
            + " product=" + productId
            + " price=" + price
            + " currency=" + currencyType.serializedName());
    }

    public synchronized void removeProduct(ServerPlayer admin, String productId) {
        if (!WalletPermissions.has(admin, WalletPermissionNodes.SHOP_REMOVE)) {
            throw new IllegalArgumentException("You do not have permission to remove VIP shop products");
        }
        // The product is found case-insensitively, and the exact stored object is then removed
        // from the list.
        ShopProduct product = find(productId);
        if (product == null) {
            throw new IllegalArgumentException("Shop product not found");
        }
        products.remove(product);
        save();
    }

    /**
     * Unlike the admin methods, buying checks no permission node here. Any product id in the
     * catalogue can be bought.
     */
    public synchronized void buy(ServerPlayer player, String productId) {
        ShopProduct product = find(productId);
        if (product == null) {
            throw new IllegalArgumentException("Shop product not found");
        }

        String playerName = player.m_36316_().getName();
        // The balance is removed before the reward is delivered. Delivery and the audit line run
        // only if removeBalance returns normally.
        service.wallets().removeBalance(
            player.m_20148_(),
            playerName,
            product.currencyType,
            product.price,
            "VIP shop purchase " + product.id,
            playerName
        );

        deliverReward(player, product);
        AuditLogger.log("shop-buy player=" + playerName
            + " product=" + product.id
            + " price=" + product.price
            + " currency=" + product.currencyType.serializedName());
    }

    private void deliverReward(ServerPlayer player, ShopProduct product) {
        switch (product.rewardType) {
            case ITEM -> giveStack(player, ItemStackCodecUtil.fromSnbt(product.rewardItemSnbt));
            // Kit entries are decoded and given one at a time, in list order.
            case KIT -> product.kitItems.forEach(snbt -> giveStack(player, ItemStackCodecUtil.fromSnbt(snbt)));
            case COMMAND -> executeCommands(player, product.commands);
            case PERMISSION -> {
                // PERMISSION products reuse the command path whenever they list commands.
                if (!product.commands.isEmpty()) {
                    executeCommands(player, product.commands);
                } else {
                    AuditLogger.log("shop-permission-todo player=" + player.m_36316_().getName()
                        + " product=" + product.id
                        + " node=" + product.permissionNode);
                }
            }
        }
    }

    private void giveStack(ServerPlayer player, ItemStack stack) {
        // When m_41619_ reports true, nothing is given.
        if (stack.m_41619_()) {
            return;
        }
        // When the first call returns false, the same stack is passed to m_36176_ instead.
        if (!player.m_150109_().m_36054_(stack)) {
            player.m_36176_(stack, false);
        }
    }

    private void executeCommands(ServerPlayer player, List<String> commands) {
        // One command source is taken per delivery and shared by every command in the list.
        CommandSourceStack source = service.server().m_129893_();
        for (String command : commands) {
            // Every occurrence of each placeholder is replaced. "say {player} purchased VIP Rank
            // Hook" becomes "say " followed by the buyer's name and " purchased VIP Rank Hook".
            String parsed = command
                .replace("{player}", player.m_36316_().getName())
                .replace("{uuid}", player.m_20148_().toString());
            service.server().m_129892_().m_230957_(source, parsed);
        }
    }

    /**
     * This is a linear scan in which the first case-insensitive match wins. A null productId
     * matches nothing and yields null.
     */
    private ShopProduct find(String productId) {
        for (ShopProduct product : products) {
            if (product.id.equalsIgnoreCase(productId)) {
                return product;
            }
        }
        return null;
    }

    private void createDefaults() {
        // The list is cleared first so the three defaults replace anything held in memory rather
        // than adding to it.
        products.clear();

        ShopProduct diamondBundle = new ShopProduct();
        diamondBundle.id = "vip_diamond_bundle";
        diamondBundle.name = "Diamond Bundle";
        diamondBundle.description = "Starter VIP reward with useful diamonds.";
        diamondBundle.icon = "minecraft:diamond";
        diamondBundle.price = 25;
        diamondBundle.currencyType = CurrencyType.VIP;
        diamondBundle.rewardType = RewardType.ITEM;
        diamondBundle.rewardItemSnbt = ItemStackCodecUtil.toSnbt(new ItemStack(Items.f_42415_, 8));
        products.add(diamondBundle);

        ShopProduct vipCommand = new ShopProduct();
        vipCommand.id = "vip_rank_preview";
        vipCommand.name = "VIP Rank Hook";
        vipCommand.description = "Example command reward ready for server-side integrations.";
        vipCommand.icon = "minecraft:emerald";
        vipCommand.price = 50;
        vipCommand.currencyType = CurrencyType.VIP;
        vipCommand.rewardType = RewardType.COMMAND;
        vipCommand.commands.add("say {player} purchased VIP Rank Hook");
        vipCommand.commands.add("tellraw {player} {\"text\":\"TODO: connect LuckPerms or your permissions plugin here.\",\"color\":\"gold\"}");
        products.add(vipCommand);

        ShopProduct kit = new ShopProduct();
        kit.id = "starter_kit";
        kit.name = "Server Starter Kit";
        kit.description = "Example kit entry loaded from JSON.";
        kit.icon = "minecraft:chest";
        kit.price = 15;
        // Unlike the two products above, which are priced in VIP currency, this kit is priced in
        // NORMAL currency.
        kit.currencyType = CurrencyType.NORMAL;
        kit.rewardType = RewardType.KIT;
        kit.kitItems.add(ItemStackCodecUtil.toSnbt(new ItemStack(Items.f_42436_, 4)));
        kit.kitItems.add(ItemStackCodecUtil.toSnbt(new ItemStack(Items.f_42580_, 16)));
        products.add(kit);
    }
}
