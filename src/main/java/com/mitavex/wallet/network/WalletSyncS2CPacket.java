/*
 * Wraps a WalletSyncPayload for the trip from server to client. write serializes it field by
 * field, and read rebuilds it in the same order with unmodifiable lists. handle schedules the
 * result for the client's main thread, where the bridge applies it.
 */
package com.mitavex.wallet.network;

import com.mitavex.wallet.quest.QuestCategory;
import com.mitavex.wallet.quest.QuestType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record WalletSyncS2CPacket(WalletSyncPayload payload) implements CustomPacketPayload {
    public static final Type<WalletSyncS2CPacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath("nicktalewallet", "wallet_sync"));
    /**
     * StreamCodec.of takes the encoder first and the decoder second, here write and read.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, WalletSyncS2CPacket> STREAM_CODEC = StreamCodec.of(WalletSyncS2CPacket::write, WalletSyncS2CPacket::read);

    /**
     * The write order must match read: language, scale, the two balances, then a count followed by
     * that many lines, then a count followed by that many quest views, the three quest HUD codes
     * and the market view.
     */
    private static void write(RegistryFriendlyByteBuf buffer, WalletSyncS2CPacket packet) {
        WalletSyncPayload p = packet.payload;
        buffer.writeUtf(p.languageCode());
        buffer.writeVarInt(p.uiScaleLevel());
        buffer.writeLong(p.normalBalance());
        buffer.writeLong(p.vipBalance());
        // Lists are prefixed with a var-int count so that read knows how many entries follow.
        buffer.writeVarInt(p.history().size());
        for (String line : p.history()) {
            buffer.writeUtf(line);
        }
        buffer.writeVarInt(p.questViews().size());
        for (QuestViewPayload quest : p.questViews()) {
            buffer.writeUtf(quest.id());
            buffer.writeUtf(quest.name());
            buffer.writeUtf(quest.icon());
            // Quest category and type go out by ordinal, so both enums must have the same constant
            // order on client and server.
            buffer.writeEnum(quest.category());
            buffer.writeEnum(quest.type());
            buffer.writeLong(quest.progress());
            buffer.writeLong(quest.targetAmount());
            buffer.writeBoolean(quest.pinned());
            buffer.writeBoolean(quest.completed());
            buffer.writeBoolean(quest.claimed());
            buffer.writeLong(quest.normalReward());
            buffer.writeLong(quest.vipReward());
            buffer.writeUtf(quest.timeLabel());
            buffer.writeUtf(quest.summary());
        }
        buffer.writeUtf(p.questHudPosition());
        buffer.writeUtf(p.questHudSize());
        buffer.writeUtf(p.questHudOpacity());
        buffer.writeUtf(p.marketQuery());
        buffer.writeUtf(p.marketCurrencyFilter());
        buffer.writeVarInt(p.marketPage());
        buffer.writeBoolean(p.ownOnly());
    }

    private static WalletSyncS2CPacket read(RegistryFriendlyByteBuf buffer) {
        String language = buffer.readUtf();
        int scale = buffer.readVarInt();
        long normal = buffer.readLong();
        long vip = buffer.readLong();
        // Caps the number of history lines read from the buffer.
        int size = Math.min(buffer.readVarInt(), 512);
        // The list is sized to the capped count: a declared count of 3 reads three lines, while
        // 1000 is cut to 512 and only 512 lines are read.
        List<String> history = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            history.add(buffer.readUtf());
        }
        int questCount = buffer.readVarInt();
        List<QuestViewPayload> questViews = new ArrayList<>();
        for (int i = 0; i < questCount; i++) {
            // Constructor arguments are evaluated left to right, so these fourteen reads match the
            // per-quest write order from id through summary.
            questViews.add(new QuestViewPayload(buffer.readUtf(), buffer.readUtf(), buffer.readUtf(), buffer.readEnum(QuestCategory.class), buffer.readEnum(QuestType.class),
                    buffer.readLong(), buffer.readLong(), buffer.readBoolean(), buffer.readBoolean(), buffer.readBoolean(), buffer.readLong(), buffer.readLong(), buffer.readUtf(), buffer.readUtf()));
        }
        // The trailing HUD and market reads sit inside the constructor call, yet they still run
        // after both loops and in left-to-right order, matching write; List.copyOf makes both
        // lists unmodifiable.
        return new WalletSyncS2CPacket(new WalletSyncPayload(language, scale, normal, vip, List.copyOf(history), List.copyOf(questViews),
                buffer.readUtf(), buffer.readUtf(), buffer.readUtf(), buffer.readUtf(), buffer.readUtf(), buffer.readVarInt(), buffer.readBoolean()));
    }

    @Override
    public Type<WalletSyncS2CPacket> type() {
        return TYPE;
    }

    public static void handle(WalletSyncS2CPacket packet, IPayloadContext context) {
        // The decoded payload is captured here and applied later on the client main thread, not on
        // the thread that decoded it.
        context.enqueueWork(() -> ClientPacketBridge.applyWalletSync(packet.payload));
    }
}
