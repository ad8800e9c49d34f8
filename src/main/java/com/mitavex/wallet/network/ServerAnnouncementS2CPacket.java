package com.mitavex.wallet.network;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server announcement with optional image bytes; the image is written as a length-prefixed byte
 * array after the lines.
 */
public class ServerAnnouncementS2CPacket {
    private final boolean enabled;
    private final String id;
    private final String title;
    private final List<String> lines;
    private final byte[] imageBytes;

    public ServerAnnouncementS2CPacket(boolean enabled, String id, String title, List<String> lines, byte[] imageBytes) {
        this.enabled = enabled;
        this.id = id;
        this.title = title;
        // The list and array are stored as they are passed in, without copying.
        this.lines = lines;
        this.imageBytes = imageBytes;
    }

    public static void encode(ServerAnnouncementS2CPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.enabled);
        buf.m_130070_(msg.id);
        buf.m_130070_(msg.title);
        buf.m_236828_(msg.lines, (payload, line) -> payload.m_130070_(line));
        buf.m_130087_(msg.imageBytes);
    }

    public static ServerAnnouncementS2CPacket decode(FriendlyByteBuf buf) {
        return new ServerAnnouncementS2CPacket(
                buf.readBoolean(),
                buf.m_130277_(),
                buf.m_130277_(),
                buf.m_236845_(FriendlyByteBuf::m_130277_),
                buf.m_130052_()
        );
    }

    /**
     * Shown on the client main thread through the bridge.
     */
    public static void handle(ServerAnnouncementS2CPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> ClientPacketBridge.showServerAnnouncement(
                msg.enabled,
                msg.id,
                msg.title,
                msg.lines,
                msg.imageBytes
        ));
        context.setPacketHandled(true);
    }
}
