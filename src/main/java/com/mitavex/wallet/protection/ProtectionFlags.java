/*
 * Per-region switches, all false by default; a true flag lets the matching action through in the
 * event handler.
 */
package com.mitavex.wallet.protection;

public class ProtectionFlags {
    public boolean allowBlockBreak;
    public boolean allowBlockPlace;
    public boolean allowChestAccess;
    public boolean allowHostileSpawn;
    public boolean allowPvp;
}
