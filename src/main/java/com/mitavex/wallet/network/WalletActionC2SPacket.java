/*
 * Carries every client request to the server as one flat packet: an action type plus a fixed set
 * of string, int, boolean and long fields, of which each action uses only some. The codec writes
 * the fields in declaration order with encode and reads them back through the buffer constructor,
 * and handle passes the decoded packet to the shared router.
 */
package com.mitavex.wallet.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class WalletActionC2SPacket implements CustomPacketPayload {
    public static final Type<WalletActionC2SPacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath("nicktalewallet", "wallet_action"));
    /**
     * ofMember pairs the instance encode method with the buffer constructor, which acts as the
     * decoder.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, WalletActionC2SPacket> STREAM_CODEC =
        StreamCodec.ofMember(WalletActionC2SPacket::encode, WalletActionC2SPacket::new);

    public final WalletActionType actionType;
    public final String targetId;
    public final String marketQuery;
    public final String marketCurrencyFilter;
    public final String currencyName;
    public final int page;
    public final int quantity;
    public final int inventorySlot;
    public final boolean ownOnly;
    public final long amount;
    public final long price;

    public WalletActionC2SPacket(
        WalletActionType actionType,
        String targetId,
        String marketQuery,
        String marketCurrencyFilter,
        String currencyName,
        int page,
        int quantity,
        int inventorySlot,
        boolean ownOnly,
        long amount,
        long price
    ) {
        this.actionType = actionType;
        this.targetId = targetId;
        this.marketQuery = marketQuery;
        this.marketCurrencyFilter = marketCurrencyFilter;
        this.currencyName = currencyName;
        this.page = page;
        this.quantity = quantity;
        this.inventorySlot = inventorySlot;
        this.ownOnly = ownOnly;
        this.amount = amount;
        this.price = price;
    }

    public WalletActionC2SPacket(RegistryFriendlyByteBuf buffer) {
        // Java evaluates these arguments left to right, so the reads follow exactly the order
        // encode writes them; reordering either side shifts every later field.
        this(
            buffer.readEnum(WalletActionType.class),
            buffer.readUtf(),
            buffer.readUtf(),
            buffer.readUtf(),
            buffer.readUtf(),
            buffer.readInt(),
            buffer.readInt(),
            buffer.readInt(),
            buffer.readBoolean(),
            buffer.readLong(),
            buffer.readLong()
        );
    }

    /**
     * Builds a request-sync action that carries only the market view; unused fields get neutral
     * values, with inventorySlot -1 and quantity, amount and price 0. For example, sync("", "all",
     * 2, true) asks for page 2 with the own-only flag set.
     */
    public static WalletActionC2SPacket sync(String marketQuery, String marketCurrencyFilter, int page, boolean ownOnly) {
        return new WalletActionC2SPacket(WalletActionType.REQUEST_SYNC, "", marketQuery, marketCurrencyFilter, "", page, 0, -1, ownOnly, 0L, 0L);
    }

    private void encode(RegistryFriendlyByteBuf buffer) {
        // The enum goes on the wire as its ordinal, so WalletActionType must have the same
        // constant order on both sides.
        buffer.writeEnum(actionType);
        buffer.writeUtf(targetId);
        buffer.writeUtf(marketQuery);
        buffer.writeUtf(marketCurrencyFilter);
        buffer.writeUtf(currencyName);
        buffer.writeInt(page);
        buffer.writeInt(quantity);
        buffer.writeInt(inventorySlot);
        buffer.writeBoolean(ownOnly);
        buffer.writeLong(amount);
        buffer.writeLong(price);
    }

    @Override
    public Type<WalletActionC2SPacket> type() {
        return TYPE;
    }

    public static void handle(WalletActionC2SPacket packet, IPayloadContext context) {
        PacketRouter.Holder.route(packet, context);
    }
}
