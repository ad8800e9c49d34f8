/*
 * Wrapper object holding the product list for the shop JSON file.
 */
package com.mitavex.wallet.shop;

import java.util.ArrayList;
import java.util.List;

public class ShopProductStore {
    public List<ShopProduct> products = new ArrayList<>();
}
