/*
 * Registers all six wallet payloads with their codecs and handlers under one versioned registrar.
 * The two serverbound actions go to the packet router, and the four clientbound packets hand off
 * to client code.
 */
package com.mitavex.wallet.network;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class WalletPayloads {
    /**
     * One version string covers every payload registered here; NeoForge compares it between client
     * and server when they negotiate these payloads.
     */
    private static final String PROTOCOL_VERSION = "6";

    private WalletPayloads() {
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        PayloadRegistrar registrar = event.registrar(PROTOCOL_VERSION);
        registrar.playToServer(
            WalletActionC2SPacket.TYPE,
            WalletActionC2SPacket.STREAM_CODEC,
            (packet, context) -> WalletActionC2SPacket.handle(packet, context)
        );
        registrar.playToClient(
            WalletOpenS2CPacket.TYPE,
            WalletOpenS2CPacket.STREAM_CODEC,
            (packet, context) -> WalletOpenS2CPacket.handle(packet, context)
        );
        registrar.playToClient(
            WalletSyncS2CPacket.TYPE,
            WalletSyncS2CPacket.STREAM_CODEC,
            (packet, context) -> WalletSyncS2CPacket.handle(packet, context)
        );
        registrar.playToClient(
            ServerAnnouncementS2CPacket.TYPE,
            ServerAnnouncementS2CPacket.STREAM_CODEC,
            (packet, context) -> ServerAnnouncementS2CPacket.handle(packet, context)
        );
        // The protection action has no packet-level handle method and goes straight to the router,
        // the same destination that WalletActionC2SPacket.handle reaches.
        registrar.playToServer(
            ProtectionActionC2SPacket.TYPE,
            ProtectionActionC2SPacket.STREAM_CODEC,
            (packet, context) -> PacketRouter.Holder.route(packet, context)
        );
        registrar.playToClient(
            ProtectionOpenS2CPacket.TYPE,
            ProtectionOpenS2CPacket.STREAM_CODEC,
            (packet, context) -> ProtectionOpenS2CPacket.handle(packet, context)
        );
    }
}
