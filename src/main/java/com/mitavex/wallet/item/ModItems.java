/*
 * Registers the wallet and seven coin items in the nicktalewallet namespace. Each normal coin is
 * worth ten times the one before it: copper 1, silver 10, gold 100, diamond 1,000, emerald 10,000
 * and netherite 100,000. For example, 3 gold and 2 silver come to 320. The VIP coin is worth 1 in
 * the separate VIP currency.
 */
package com.mitavex.wallet.item;

import com.mitavex.wallet.currency.CurrencyType;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("nicktalewallet");

    public static final DeferredHolder<Item, Item> COPPER_COIN = ITEMS.register("copper_coin",
            id -> new CoinItem(CurrencyType.NORMAL, 1L, props(id).stacksTo(64)));
    public static final DeferredHolder<Item, Item> SILVER_COIN = ITEMS.register("silver_coin",
            id -> new CoinItem(CurrencyType.NORMAL, 10L, props(id).stacksTo(64)));
    public static final DeferredHolder<Item, Item> GOLD_COIN = ITEMS.register("gold_coin",
            id -> new CoinItem(CurrencyType.NORMAL, 100L, props(id).stacksTo(64)));
    public static final DeferredHolder<Item, Item> DIAMOND_COIN = ITEMS.register("diamond_coin",
            id -> new CoinItem(CurrencyType.NORMAL, 1_000L, props(id).stacksTo(64)));
    public static final DeferredHolder<Item, Item> EMERALD_COIN = ITEMS.register("emerald_coin",
            id -> new CoinItem(CurrencyType.NORMAL, 10_000L, props(id).stacksTo(64)));
    /**
     * Netherite and VIP coins are fire resistant, so they survive when dropped in fire or lava.
     */
    public static final DeferredHolder<Item, Item> NETHERITE_COIN = ITEMS.register("netherite_coin",
            id -> new CoinItem(CurrencyType.NORMAL, 100_000L, props(id).stacksTo(64).fireResistant()));

    public static final DeferredHolder<Item, Item> VIP_COIN = ITEMS.register("vip_coin",
            id -> new CoinItem(CurrencyType.VIP, 1L, props(id).stacksTo(64).fireResistant()));
    /**
     * The wallet stacks to one, unlike the coins, which stack to 64.
     */
    public static final DeferredHolder<Item, Item> WALLET = ITEMS.register("wallet",
            id -> new WalletItem(props(id).stacksTo(1)));

    private ModItems() {
    }

    /**
     * Gives each item's properties the registry key built from the id that register passes in, so
     * the properties know which item they belong to.
     */
    private static Item.Properties props(Identifier id) {
        return new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id));
    }
}
