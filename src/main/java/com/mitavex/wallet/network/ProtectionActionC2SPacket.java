/*
 * Carries a client's request to act on one protection region: a region id, a ProtectionToggle
 * naming the action, and a text value used by the naming and member actions. encode and decode
 * move the three fields in the same order. handle runs the action on the work queue and then sends
 * a fresh protection menu for the region, so the client shows its new state. Failures from the
 * protection service reach the sender as chat messages.
 */
package com.mitavex.wallet.network;

import com.mitavex.wallet.data.MitavexWalletService;
import com.mitavex.wallet.protection.ProtectionRegion;
import com.mitavex.wallet.protection.ProtectionToggle;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class ProtectionActionC2SPacket implements CustomPacketPayload {
    public static final Type<ProtectionActionC2SPacket> TYPE = new Type<>(Identifier.fromNamespaceAndPath("nicktalewallet", "protection_action"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ProtectionActionC2SPacket> STREAM_CODEC =
            StreamCodec.ofMember(ProtectionActionC2SPacket::encode, ProtectionActionC2SPacket::decode);
    private final String regionId;
    private final ProtectionToggle toggle;
    private final String value;

    /**
     * Form for actions that need no text; the value becomes the empty string.
     */
    public ProtectionActionC2SPacket(String regionId, ProtectionToggle toggle) {
        this(regionId, toggle, "");
    }

    public ProtectionActionC2SPacket(String regionId, ProtectionToggle toggle, String value) {
        this.regionId = regionId;
        this.toggle = toggle;
        // Null is stored as "", so encode always has a string to write.
        this.value = value == null ? "" : value;
    }

    /**
     * The field order here must match decode exactly: regionId, toggle, value.
     */
    public static void encode(ProtectionActionC2SPacket msg, FriendlyByteBuf buf) {
        buf.writeUtf(msg.regionId);
        buf.writeEnum(msg.toggle);
        buf.writeUtf(msg.value);
    }

    public static ProtectionActionC2SPacket decode(FriendlyByteBuf buf) {
        return new ProtectionActionC2SPacket(buf.readUtf(), buf.readEnum(ProtectionToggle.class), buf.readUtf());
    }

    public static void handle(ProtectionActionC2SPacket msg, IPayloadContext context) {
        // Packets without a sender are ignored.
        if (!(context.player() instanceof ServerPlayer player)) {
            return;
        }
        // The action runs inside enqueueWork rather than directly in the handler, and it acts for
        // the player captured above.
        context.enqueueWork(() -> {
            MitavexWalletService service = MitavexWalletService.get();
            if (service == null) {
                return;
            }
            try {
                ProtectionRegion region = service.protection().regionById(msg.regionId);
                // An unknown region id is dropped without any message to the player.
                if (region == null) {
                    return;
                }
                // SHOW_RANGE is the only branch that checks canManage here, and its failure is
                // thrown so the catch below reports it. The other actions pass the player and
                // region id to the protection service.
                if (msg.toggle == ProtectionToggle.SHOW_RANGE) {
                    if (!service.protection().canManage(player, region)) {
                        throw new IllegalArgumentException("Only the owner or an OP can view this protection");
                    }
                    service.protection().visualize(player, region, 30);
                } else if (msg.toggle == ProtectionToggle.REFRESH) {
                    // Nothing to change; only the fresh view below is sent.
                } else if (msg.toggle == ProtectionToggle.SET_NAME) {
                    service.protection().setPropertyName(player, msg.regionId, msg.value);
                } else if (msg.toggle == ProtectionToggle.CLEAR_NAME) {
                    service.protection().clearPropertyName(player, msg.regionId);
                } else if (msg.toggle == ProtectionToggle.ADD_MEMBER) {
                    service.protection().addMember(player, msg.regionId, msg.value);
                } else if (msg.toggle == ProtectionToggle.REMOVE_MEMBER) {
                    service.protection().removeMember(player, msg.regionId, msg.value);
                } else {
                    // Any toggle not matched above is treated as a flag and passed to toggleFlag.
                    service.protection().toggleFlag(player, msg.regionId, msg.toggle);
                }
                // The region is looked up again because the action may have changed or removed it;
                // the menu reopens only if the region still exists.
                ProtectionRegion updated = service.protection().regionById(msg.regionId);
                if (updated != null) {
                    WalletNetwork.openProtectionMenu(player, updated);
                }
            } catch (Exception exception) {
                // Any exception becomes a prefixed chat message to the sender, and because it
                // skips the lookup above, a failed action does not reopen the menu.
                player.sendSystemMessage(Component.literal("[Mitavex Wallet] " + exception.getMessage()));
            }
        });
    }

    @Override
    public Type<ProtectionActionC2SPacket> type() {
        return TYPE;
    }
}
