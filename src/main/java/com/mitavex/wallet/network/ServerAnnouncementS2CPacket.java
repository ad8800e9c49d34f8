/*
 * Carries a server announcement to the client: an enabled flag, an id, a title, text lines and raw
 * image bytes. encode and decode move these five fields in one fixed order, and handle passes them
 * unchanged to ClientPacketBridge through the work queue.
 */
package com.mitavex.wallet.network;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class ServerAnnouncementS2CPacket implements CustomPacketPayload {
    public static final Type<ServerAnnouncementS2CPacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath("nicktalewallet", "server_announcement"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ServerAnnouncementS2CPacket> STREAM_CODEC = StreamCodec.ofMember(ServerAnnouncementS2CPacket::encode, ServerAnnouncementS2CPacket::decode);

    private final boolean enabled;
    private final String id;
    private final String title;
    private final List<String> lines;
    private final byte[] imageBytes;

    public ServerAnnouncementS2CPacket(boolean enabled, String id, String title, List<String> lines, byte[] imageBytes) {
        this.enabled = enabled;
        this.id = id;
        this.title = title;
        this.lines = lines;
        this.imageBytes = imageBytes;
    }

    /**
     * The order must match decode: enabled, id, title, lines, imageBytes. The lines and the image
     * bytes are each written with a length in front, so decode knows where each one ends.
     */
    public static void encode(ServerAnnouncementS2CPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.enabled);
        buf.writeUtf(msg.id);
        buf.writeUtf(msg.title);
        buf.writeCollection(msg.lines, (buffer, line) -> buffer.writeUtf(line));
        buf.writeByteArray(msg.imageBytes);
    }

    public static ServerAnnouncementS2CPacket decode(FriendlyByteBuf buf) {
        return new ServerAnnouncementS2CPacket(
                buf.readBoolean(),
                buf.readUtf(),
                buf.readUtf(),
                buf.readList(FriendlyByteBuf::readUtf),
                buf.readByteArray()
        );
    }

    @Override
    public Type<ServerAnnouncementS2CPacket> type() {
        return TYPE;
    }

    /**
     * The fields are passed on as they are; handle itself does not check enabled or inspect the
     * image bytes.
     */
    public static void handle(ServerAnnouncementS2CPacket msg, IPayloadContext context) {
        context.enqueueWork(() -> ClientPacketBridge.showServerAnnouncement(
                msg.enabled,
                msg.id,
                msg.title,
                msg.lines,
                msg.imageBytes
        ));
    }
}
