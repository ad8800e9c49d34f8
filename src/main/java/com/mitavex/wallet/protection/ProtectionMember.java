/*
 * A region member stored as a UUID string and a name; the no-argument constructor leaves both
 * null.
 */
package com.mitavex.wallet.protection;

public class ProtectionMember {
    public String uuid;
    public String name;

    public ProtectionMember() {}

    public ProtectionMember(String uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }
}
