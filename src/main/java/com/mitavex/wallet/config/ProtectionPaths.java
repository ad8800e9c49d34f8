/*
 * Builds paths under a protection folder in the base directory: a stones.json file and a backups
 * folder with one subfolder per owner.
 */
package com.mitavex.wallet.config;

import java.nio.file.Path;
import java.util.UUID;

public final class ProtectionPaths {
    private ProtectionPaths() {
    }

    public static Path stonesFile() {
        return MitavexPaths.resolveBaseDir().resolve("protection").resolve("stones.json");
    }

    public static Path backupsDir() {
        return MitavexPaths.resolveBaseDir().resolve("protection").resolve("backups");
    }

    /**
     * The subfolder name is the UUID's standard string form.
     */
    public static Path playerBackupsDir(UUID ownerUuid) {
        return backupsDir().resolve(ownerUuid.toString());
    }
}
