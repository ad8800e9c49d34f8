/*
 * Mutable holder for a list of coin batch records, which starts empty.
 */
package com.mitavex.wallet.coin;

import java.util.ArrayList;
import java.util.List;

public class CoinRegistryStore {
    public List<CoinBatchRecord> batches = new ArrayList<>();
}
