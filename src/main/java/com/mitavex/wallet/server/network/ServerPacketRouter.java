package com.mitavex.wallet.server.network;

import com.mitavex.wallet.network.PacketRouter;
import com.mitavex.wallet.network.ProtectionActionC2SPacket;
import com.mitavex.wallet.network.WalletActionC2SPacket;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class ServerPacketRouter implements PacketRouter {
    @Override
    public void route(CustomPacketPayload payload, IPayloadContext context) {
        // Only wallet and protection action packets are handled here; any other payload is ignored
        // without error or reply.
        if (payload instanceof WalletActionC2SPacket actionPacket) {
            WalletActionC2SPacketHandler.handle(actionPacket, context);
        } else if (payload instanceof ProtectionActionC2SPacket protectionPacket) {
            ProtectionActionC2SPacket.handle(protectionPacket, context);
        }
    }
}
