package com.mitavex.wallet.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record WalletSyncS2CPacket(WalletSyncPayload payload) implements CustomPacketPayload {
    public static final Type<WalletSyncS2CPacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath("nicktalewallet", "wallet_sync"));
    public static final StreamCodec<RegistryFriendlyByteBuf, WalletSyncS2CPacket> STREAM_CODEC = StreamCodec.of(WalletSyncS2CPacket::write, WalletSyncS2CPacket::read);

    /**
     * The write order must match read: language, scale, the two balances, then a count followed by
     * that many lines.
     */
    private static void write(RegistryFriendlyByteBuf buffer, WalletSyncS2CPacket packet) {
        WalletSyncPayload p = packet.payload;
        buffer.writeUtf(p.languageCode());
        buffer.writeVarInt(p.uiScaleLevel());
        buffer.writeLong(p.normalBalance());
        buffer.writeLong(p.vipBalance());
        // The count prefix tells read how many lines follow.
        buffer.writeVarInt(p.history().size());
        for (String line : p.history()) {
            buffer.writeUtf(line);
        }
    }

    private static WalletSyncS2CPacket read(RegistryFriendlyByteBuf buffer) {
        String language = buffer.readUtf();
        int scale = buffer.readVarInt();
        long normal = buffer.readLong();
        long vip = buffer.readLong();
        // Caps the number of history lines read from the buffer.
        int size = Math.min(buffer.readVarInt(), 512);
        // The capacity uses the capped count, so a large count cannot force a large preallocation.
        List<String> history = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            history.add(buffer.readUtf());
        }
        // copyOf makes the history immutable, matching the List.of used by EMPTY.
        return new WalletSyncS2CPacket(new WalletSyncPayload(language, scale, normal, vip, List.copyOf(history)));
    }

    @Override
    public Type<WalletSyncS2CPacket> type() {
        return TYPE;
    }

    public static void handle(WalletSyncS2CPacket packet, IPayloadContext context) {
        // The payload is applied through the bridge on the enqueued task, not inside this handler.
        context.enqueueWork(() -> ClientPacketBridge.applyWalletSync(packet.payload));
    }
}
