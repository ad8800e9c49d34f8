/*
 * Defines the two currency kinds, each with a lowercase name used for serialization and lookup.
 */
package com.mitavex.wallet.currency;

public enum CurrencyType {
    NORMAL("normal"),
    VIP("vip");

    private final String serializedName;

    CurrencyType(String serializedName) {
        this.serializedName = serializedName;
    }

    public String serializedName() {
        return serializedName;
    }

    /**
     * The match ignores case, so "VIP" and "Vip" both give VIP; an unknown or null name throws
     * IllegalArgumentException.
     */
    public static CurrencyType byName(String name) {
        for (CurrencyType type : values()) {
            if (type.serializedName.equalsIgnoreCase(name)) {
                return type;
            }
        }

        throw new IllegalArgumentException("Unknown currency type: " + name);
    }
}
