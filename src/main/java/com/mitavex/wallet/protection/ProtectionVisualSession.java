/*
 * Tracks one region being shown to a set of viewer UUIDs until an expiry tick.
 */
package com.mitavex.wallet.protection;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class ProtectionVisualSession {
    public ProtectionRegion region;
    public long expiresAtTick;
    public Set<UUID> viewers = new HashSet<>();
}
