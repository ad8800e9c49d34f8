/*
 * Mutable data holder for one coin batch: owner, item, currency, denomination, and minted versus
 * consumed counts.
 */
package com.mitavex.wallet.coin;

public class CoinBatchRecord {
    public String batchId;
    public String ownerUuid;
    public String itemId;
    public String currencyType;
    public long denominationValue;
    public long mintedCount;
    public long consumedCount;
    public String createdAt;
}
