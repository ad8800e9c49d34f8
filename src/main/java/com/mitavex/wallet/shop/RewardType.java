/*
 * The reward kinds a shop product can grant when it is bought.
 */
package com.mitavex.wallet.shop;

public enum RewardType {
    ITEM,
    KIT,
    COMMAND,
    PERMISSION
}
