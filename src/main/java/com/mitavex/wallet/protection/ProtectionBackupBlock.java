/*
 * Plain holder for one saved block: its integer coordinates plus its block state and block-entity
 * data kept as strings.
 */
package com.mitavex.wallet.protection;

public class ProtectionBackupBlock {
    public int x;
    public int y;
    public int z;
    public String stateSnbt;
    public String blockEntitySnbt;
}
