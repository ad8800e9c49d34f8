/*
 * Empty clientbound signal that tells the client to open the wallet screen.
 */
package com.mitavex.wallet.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record WalletOpenS2CPacket() implements CustomPacketPayload {
    public static final Type<WalletOpenS2CPacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath("nicktalewallet", "wallet_open"));
    /**
     * A unit codec writes no bytes and decodes to this one shared instance.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, WalletOpenS2CPacket> STREAM_CODEC = StreamCodec.unit(new WalletOpenS2CPacket());

    @Override
    public Type<WalletOpenS2CPacket> type() {
        return TYPE;
    }

    public static void handle(WalletOpenS2CPacket packet, IPayloadContext context) {
        // Payload handlers run off the main client thread, so opening the screen is deferred with
        // enqueueWork before it crosses the reflective bridge.
        context.enqueueWork(ClientPacketBridge::openWallet);
    }
}
