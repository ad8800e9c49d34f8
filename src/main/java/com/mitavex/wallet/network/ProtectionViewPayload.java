/*
 * Flat view of a ProtectionRegion that the protection screen can be sent. The from overloads fill
 * in a default language of "en" and a scale level of 3. They copy the region's location, flags and
 * greetings, clean and sort the member names, and turn the owner's last-seen time into a short
 * countdown label.
 */
package com.mitavex.wallet.network;

import com.mitavex.wallet.protection.ProtectionRegion;
import com.mitavex.wallet.protection.ProtectionStoneType;

import java.util.List;

public record ProtectionViewPayload(
        String languageCode,
        int uiScaleLevel,
        String regionId,
        String ownerName,
        String propertyName,
        String dimension,
        int x,
        int y,
        int z,
        ProtectionStoneType stoneType,
        boolean allowBlockBreak,
        boolean allowBlockPlace,
        boolean allowChestAccess,
        boolean allowHostileSpawn,
        boolean allowPvp,
        String enterGreeting,
        String exitGreeting,
        List<String> memberNames,
        String expiryLabel,
        boolean expiryBypass
) {
    public static ProtectionViewPayload from(ProtectionRegion region) {
        return from(region, "en");
    }

    public static ProtectionViewPayload from(ProtectionRegion region, String languageCode) {
        return from(region, languageCode, 3);
    }

    /**
     * Member entries that are null or have a null or blank name are skipped, and the rest are
     * sorted by name ignoring case; a null members list gives an empty list.
     */
    public static ProtectionViewPayload from(ProtectionRegion region, String languageCode, int uiScaleLevel) {
        return new ProtectionViewPayload(
                languageCode,
                uiScaleLevel,
                region.id,
                region.displayName(),
                region.propertyName(),
                region.dimension,
                region.x,
                region.y,
                region.z,
                region.type(),
                region.flags.allowBlockBreak,
                region.flags.allowBlockPlace,
                region.flags.allowChestAccess,
                region.flags.allowHostileSpawn,
                region.flags.allowPvp,
                region.enterGreeting,
                region.exitGreeting,
                region.members == null ? List.of() : region.members.stream()
                        .filter(member -> member != null && member.name != null && !member.name.isBlank())
                        .map(member -> member.name)
                        .sorted(String::compareToIgnoreCase)
                        .toList(),
                expiryLabel(region),
                region.expiryBypass
        );
    }

    /**
     * Returns "VIP" when expiryBypass is set; otherwise it returns the time left until 30 days
     * after lastOwnerSeenAtEpochMillis.
     */
    private static String expiryLabel(ProtectionRegion region) {
        if (region.expiryBypass) {
            return "VIP";
        }
        // Clamped at zero, so a deadline that has passed shows "0h 0m" instead of a negative time.
        long remaining = Math.max(0L, region.lastOwnerSeenAtEpochMillis + 30L * 24L * 60L * 60L * 1000L - System.currentTimeMillis());
        long days = remaining / (24L * 60L * 60L * 1000L);
        long hours = (remaining / (60L * 60L * 1000L)) % 24L;
        // With 2 days, 5 hours and 10 minutes left this gives "2d 5h". With 3 hours and 20 minutes
        // left it gives "3h 20m", so minutes appear only when less than a day remains.
        if (days > 0L) {
            return days + "d " + hours + "h";
        }
        long minutes = Math.max(0L, (remaining / (60L * 1000L)) % 60L);
        return hours + "h " + minutes + "m";
    }
}
