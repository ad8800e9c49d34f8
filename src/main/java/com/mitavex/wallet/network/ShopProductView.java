/*
 * Immutable snapshot of a ShopProduct for the client, copying its display text, price, currency
 * and reward type and adding a preview stack.
 */
package com.mitavex.wallet.network;

import com.mitavex.wallet.currency.CurrencyType;
import com.mitavex.wallet.shop.RewardType;
import com.mitavex.wallet.shop.ShopProduct;

import net.minecraft.world.item.ItemStack;

public record ShopProductView(
        String id,
        String name,
        String description,
        String icon,
        long price,
        CurrencyType currencyType,
        RewardType rewardType,
        ItemStack previewStack
) {
    /**
     * The preview comes from product.previewStack() when the view is built; every other field is
     * copied directly.
     */
    public static ShopProductView from(ShopProduct product) {
        return new ShopProductView(
                product.id,
                product.name,
                product.description,
                product.icon,
                product.price,
                product.currencyType,
                product.rewardType,
                product.previewStack()
        );
    }
}
