/*
 * Result of an overlap check; none() reports no overlap with an empty message.
 */
package com.mitavex.wallet.protection;

public record ProtectionOverlapResult(boolean overlaps, String message) {
    public static ProtectionOverlapResult none() {
        return new ProtectionOverlapResult(false, "");
    }
}
