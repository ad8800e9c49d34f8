/*
 * Stone tiers, each with a string id and a side length in blocks from 16 to 512, doubling at each
 * step. byId matches ids ignoring case and throws IllegalArgumentException for anything unknown,
 * including null.
 */
package com.mitavex.wallet.protection;

public enum ProtectionStoneType {
    STONE_16("protection_stone_16", 16),
    STONE_32("protection_stone_32", 32),
    STONE_64("protection_stone_64", 64),
    STONE_128("protection_stone_128", 128),
    STONE_256("protection_stone_256", 256),
    STONE_512("protection_stone_512", 512);

    private final String id;
    private final int size;

    ProtectionStoneType(String id, int size) {
        this.id = id;
        this.size = size;
    }

    public String id() { return id; }
    public int size() { return size; }
    /**
     * Integer half of the size; every size is even, so 64 gives exactly 32 with nothing lost.
     */
    public int radius() { return size / 2; }

    public static ProtectionStoneType byId(String id) {
        for (ProtectionStoneType type : values()) {
            if (type.id.equalsIgnoreCase(id)) return type;
        }
        throw new IllegalArgumentException("Unknown protection stone type: " + id);
    }
}
