/*
 * One page of filtered listings with its page number, page count and the filters applied.
 */
package com.mitavex.wallet.market;

import java.util.List;

public record MarketView(List<MarketListing> listings, int page, int totalPages, String query, String currencyFilter, boolean ownOnly) {
}
