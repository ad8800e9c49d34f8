/*
 * Mutable record of one backup: owner, region, dimension, stone type, reason and creation time,
 * then the anchor and the min and max bounds on each axis.
 */
package com.mitavex.wallet.protection;

import java.util.ArrayList;
import java.util.List;

public class ProtectionBackupData {
    public String backupId;
    public String ownerUuid;
    public String ownerName;
    public String regionId;
    public String propertyName;
    public String dimension;
    public String stoneType;
    public String reason;
    public String createdAt;
    public int anchorX;
    public int anchorY;
    public int anchorZ;
    public int minX;
    public int maxX;
    public int minY;
    public int maxY;
    public int minZ;
    public int maxZ;
    /**
     * Starts as an empty list, never null, until blocks are added.
     */
    public List<ProtectionBackupBlock> blocks = new ArrayList<>();
}
