/*
 * Coin minting, deposit and persistence hooks; load, save and tick have empty bodies, and the
 * other two methods return values built only from their item and stack arguments.
 */
package com.mitavex.wallet.coin;

import com.mitavex.wallet.currency.CurrencyType;
import com.mitavex.wallet.item.CoinItem;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class CoinSecurityManager {
    public void load() {
    }

    public void save() {
    }

    /**
     * Returns a new stack of count items of the given item; the owner, currency type and
     * denomination play no part in the result.
     */
    public ItemStack mintStack(UUID ownerUuid, CurrencyType currencyType, Item item, long denominationValue, int count) {
        return new ItemStack(item, count);
    }

    /**
     * Reports the stack's current count as the consumed amount and leaves the stack itself
     * unchanged.
     */
    public int consumeDepositStack(ServerPlayer player, ItemStack stack, CoinItem coinItem) {
        return stack.getCount();
    }

    public void tick(MinecraftServer server) {
    }
}
