/*
 * Turns a MarketListing into an immutable record for display, replacing the stored SNBT text with
 * a decoded ItemStack preview.
 */
package com.mitavex.wallet.network;

import com.mitavex.wallet.currency.CurrencyType;
import com.mitavex.wallet.market.MarketListing;
import com.mitavex.wallet.util.ItemStackCodecUtil;

import net.minecraft.world.item.ItemStack;

public record MarketListingView(String id, String itemName, int quantity, long price, CurrencyType currencyType, String sellerName, ItemStack previewStack) {
    /**
     * Each call decodes itemSnbt again through ItemStackCodecUtil.fromSnbt; every other field is
     * copied as it stands.
     */
    public static MarketListingView from(MarketListing listing) {
        return new MarketListingView(
                listing.id,
                listing.itemName,
                listing.quantity,
                listing.price,
                listing.currencyType,
                listing.sellerName,
                ItemStackCodecUtil.fromSnbt(listing.itemSnbt)
        );
    }
}
