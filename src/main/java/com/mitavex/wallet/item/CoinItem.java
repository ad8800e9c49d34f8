/*
 * A coin item that carries a currency type and a fixed wallet value per item. VIP coins always
 * show the enchantment glint, while other coins show it only when the base item would.
 */
package com.mitavex.wallet.item;

import com.mitavex.wallet.currency.CurrencyType;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class CoinItem extends Item {
    private final CurrencyType currencyType;
    private final long walletValue;

    public CoinItem(CurrencyType currencyType, long walletValue, Properties properties) {
        super(properties);
        this.currencyType = currencyType;
        this.walletValue = walletValue;
    }

    public CurrencyType getCurrencyType() {
        return currencyType;
    }

    public long getWalletValue() {
        return walletValue;
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return currencyType == CurrencyType.VIP || super.isFoil(stack);
    }
}
