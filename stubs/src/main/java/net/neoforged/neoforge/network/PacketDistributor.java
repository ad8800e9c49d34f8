// Stand-in for NeoForge's server-side sender: the payload travels encoded to the player's client, and the host prints it.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        CustomPacketPayload received = NetworkRegistry.transmit(payload, false);
        player.getServer().print("[payload " + player.getGameProfile().name() + "] " + payload.type().id() + " " + received);
        NetworkRegistry.deliverToClient(player, received);
    }
}
