/*
 * One market offer kept as plain public fields. MarketManager.createListing fills them in, and
 * they are saved to JSON through MarketListingStore.
 */
package com.mitavex.wallet.market;

import com.mitavex.wallet.currency.CurrencyType;

public class MarketListing {
    public String id;
    public String sellerUuid;
    public String sellerName;
    public String itemSnbt;
    public String itemName;
    public int quantity;
    public long price;
    public CurrencyType currencyType;
    public String createdAt;
}
