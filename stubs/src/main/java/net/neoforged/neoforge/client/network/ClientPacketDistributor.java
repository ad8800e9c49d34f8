// Stand-in for NeoForge's client-side sender: the payload travels encoded to the integrated server's handler.
package net.neoforged.neoforge.client.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class ClientPacketDistributor {
    private ClientPacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload) {
        if (NetworkRegistry.localPlayer == null) throw new IllegalStateException("Not connected to a server");
        NetworkRegistry.handle(NetworkRegistry.transmit(payload, true), NetworkRegistry.localPlayer);
    }
}
