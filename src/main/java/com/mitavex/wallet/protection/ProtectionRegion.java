/*
 * One protection region anchored at a stone's coordinates, with its owner, flags, greetings,
 * custom name, members and timestamps. Its square horizontal extent is derived from the stone type
 * on every call, and contains ignores Y entirely.
 */
package com.mitavex.wallet.protection;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;

public class ProtectionRegion {
    public String id;
    public String ownerUuid;
    public String ownerName;
    public String dimension;
    public int x;
    public int y;
    public int z;
    public String stoneType;
    public ProtectionFlags flags = new ProtectionFlags();
    public String enterGreeting = "Welcome to my protected area.";
    public String exitGreeting = "You are leaving my protected area.";
    public String customName = "";
    public List<ProtectionMember> members = new ArrayList<>();
    public long placedAtEpochMillis;
    public long lastOwnerSeenAtEpochMillis;
    public boolean expiryBypass;

    /**
     * Throws IllegalArgumentException for an unknown stoneType, so the bounds methods, contains
     * and propertyName throw too.
     */
    public ProtectionStoneType type() { return ProtectionStoneType.byId(stoneType); }
    public BlockPos pos() { return new BlockPos(x, y, z); }
    /**
     * For size 16, radius 8: x of 100 gives minX 93 and maxX 108, exactly 16 columns, with one
     * more column on the positive side of the anchor.
     */
    public int minX() { return x - type().radius() + 1; }
    public int maxX() { return x + type().radius(); }
    public int minZ() { return z - type().radius() + 1; }
    public int maxZ() { return z + type().radius(); }

    public boolean contains(BlockPos pos) {
        return pos.getX() >= minX() && pos.getX() <= maxX() && pos.getZ() >= minZ() && pos.getZ() <= maxZ();
    }

    public String displayName() {
        return ownerName == null || ownerName.isBlank() ? ownerUuid : ownerName;
    }

    public String propertyName() {
        // Without a custom name, falls back to the display name followed by the size, such as the
        // owner's name and then 32x32 for a size-32 stone.
        return customName == null || customName.isBlank() ? displayName() + " " + type().size() + "x" + type().size() : customName;
    }
}
