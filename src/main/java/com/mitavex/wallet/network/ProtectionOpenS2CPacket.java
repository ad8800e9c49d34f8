package com.mitavex.wallet.network;

import com.mitavex.wallet.protection.ProtectionStoneType;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server packet that opens the protection screen; decode has to read fields in exactly the order
 * encode writes them.
 */
public class ProtectionOpenS2CPacket {
    private final ProtectionViewPayload payload;

    public ProtectionOpenS2CPacket(ProtectionViewPayload payload) {
        this.payload = payload;
    }

    public static void encode(ProtectionOpenS2CPacket msg, FriendlyByteBuf buf) {
        ProtectionViewPayload payload = msg.payload;
        buf.m_130070_(payload.languageCode());
        buf.writeInt(payload.uiScaleLevel());
        buf.m_130070_(payload.regionId());
        buf.m_130070_(payload.ownerName());
        buf.m_130070_(payload.propertyName());
        buf.m_130070_(payload.dimension());
        buf.writeInt(payload.x());
        buf.writeInt(payload.y());
        buf.writeInt(payload.z());
        buf.m_130068_(payload.stoneType());
        buf.writeBoolean(payload.allowBlockBreak());
        buf.writeBoolean(payload.allowBlockPlace());
        buf.writeBoolean(payload.allowChestAccess());
        buf.writeBoolean(payload.allowHostileSpawn());
        buf.writeBoolean(payload.allowPvp());
        buf.m_130070_(payload.enterGreeting());
        buf.m_130070_(payload.exitGreeting());
        // The member names are written as a length-prefixed list of strings.
        buf.m_236828_(payload.memberNames(), (b, value) -> b.m_130070_(value));
        buf.m_130070_(payload.expiryLabel());
        buf.writeBoolean(payload.expiryBypass());
    }

    public static ProtectionOpenS2CPacket decode(FriendlyByteBuf buf) {
        return new ProtectionOpenS2CPacket(new ProtectionViewPayload(
                buf.m_130277_(),
                buf.readInt(),
                buf.m_130277_(),
                buf.m_130277_(),
                buf.m_130277_(),
                buf.m_130277_(),
                buf.readInt(),
                buf.readInt(),
                buf.readInt(),
                buf.m_130066_(ProtectionStoneType.class),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.m_130277_(),
                buf.m_130277_(),
                buf.m_236845_(FriendlyByteBuf::m_130277_),
                buf.m_130277_(),
                buf.readBoolean()
        ));
    }

    public static void handle(ProtectionOpenS2CPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The screen opens on the client main thread through the bridge.
        context.enqueueWork(() -> ClientPacketBridge.openProtectionScreen(msg.payload));
        context.setPacketHandled(true);
    }
}
