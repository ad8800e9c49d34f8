/*
 * Sends a snapshot of one protection region from server to client and opens the protection screen
 * there. encode writes the twenty ProtectionViewPayload fields one by one, and decode reads them
 * back in the same order into the record constructor. handle passes the decoded payload to
 * ClientPacketBridge through the work queue.
 */
package com.mitavex.wallet.network;

import com.mitavex.wallet.protection.ProtectionStoneType;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ProtectionOpenS2CPacket(ProtectionViewPayload payload) implements CustomPacketPayload {
    public static final Type<ProtectionOpenS2CPacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath("nicktalewallet", "protection_open"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ProtectionOpenS2CPacket> STREAM_CODEC =
            StreamCodec.ofMember(ProtectionOpenS2CPacket::encode, ProtectionOpenS2CPacket::decode);

    /**
     * The write order follows the record's component order and decode's read order. Adding,
     * removing or reordering a field means changing both methods together, or every later field is
     * read as the wrong type.
     */
    public static void encode(ProtectionOpenS2CPacket msg, FriendlyByteBuf buf) {
        ProtectionViewPayload payload = msg.payload;
        buf.writeUtf(payload.languageCode());
        buf.writeInt(payload.uiScaleLevel());
        buf.writeUtf(payload.regionId());
        buf.writeUtf(payload.ownerName());
        buf.writeUtf(payload.propertyName());
        buf.writeUtf(payload.dimension());
        buf.writeInt(payload.x());
        buf.writeInt(payload.y());
        buf.writeInt(payload.z());
        buf.writeEnum(payload.stoneType());
        buf.writeBoolean(payload.allowBlockBreak());
        buf.writeBoolean(payload.allowBlockPlace());
        buf.writeBoolean(payload.allowChestAccess());
        buf.writeBoolean(payload.allowHostileSpawn());
        buf.writeBoolean(payload.allowPvp());
        buf.writeUtf(payload.enterGreeting());
        buf.writeUtf(payload.exitGreeting());
        // The member names are written with a count in front, which readList uses to know how many
        // strings follow.
        buf.writeCollection(payload.memberNames(), (b, value) -> b.writeUtf(value));
        buf.writeUtf(payload.expiryLabel());
        buf.writeBoolean(payload.expiryBypass());
    }

    /**
     * Constructor arguments are evaluated left to right, so their order here is the order in which
     * they are read from the buffer.
     */
    public static ProtectionOpenS2CPacket decode(FriendlyByteBuf buf) {
        return new ProtectionOpenS2CPacket(new ProtectionViewPayload(
                buf.readUtf(),
                buf.readInt(),
                buf.readUtf(),
                buf.readUtf(),
                buf.readUtf(),
                buf.readUtf(),
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.readEnum(ProtectionStoneType.class),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readUtf(),
                buf.readUtf(),
                buf.readList(FriendlyByteBuf::readUtf),
                buf.readUtf(),
                buf.readBoolean()
        ));
    }

    public static void handle(ProtectionOpenS2CPacket msg, IPayloadContext context) {
        // enqueueWork moves the screen opening onto the client's main thread instead of the
        // network thread.
        context.enqueueWork(() -> ClientPacketBridge.openProtectionScreen(msg.payload));
    }

    @Override
    public Type<ProtectionOpenS2CPacket> type() {
        return TYPE;
    }
}
