/*
 * Single callback that grants a permission node to a server player.
 */
package com.mitavex.wallet.integration;

import net.minecraft.server.level.ServerPlayer;

public interface PermissionRewardBridge {
    void grant(ServerPlayer player, String permissionNode);
}
