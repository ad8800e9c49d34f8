/*
 * Listing entry for one stored backup, with a position index and file size.
 */
package com.mitavex.wallet.protection;

import java.nio.file.Path;

public class ProtectionBackupInfo {
    public int index;
    public String backupId;
    public String ownerUuid;
    public String ownerName;
    public String regionId;
    public String propertyName;
    public String stoneType;
    public String dimension;
    public String reason;
    public String createdAt;
    public long fileSizeBytes;
    /**
     * Marked transient, so serializers that honour the modifier leave the path out.
     */
    public transient Path file;
}
