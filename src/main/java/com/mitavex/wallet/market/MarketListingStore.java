/*
 * Wrapper around the listing list that MarketManager reads from and writes to the market file.
 */
package com.mitavex.wallet.market;

import java.util.ArrayList;
import java.util.List;

public class MarketListingStore {
    public List<MarketListing> listings = new ArrayList<>();
}
