/*
 * Holds one process-wide router that serverbound payloads are handed to; until set is called,
 * routing drops the payload without any effect.
 */
package com.mitavex.wallet.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public interface PacketRouter {
    void route(CustomPacketPayload payload, IPayloadContext context);

    final class Holder {
        private static volatile PacketRouter router;

        private Holder() {
        }

        public static void set(PacketRouter value) {
            router = value;
        }

        public static void route(CustomPacketPayload payload, IPayloadContext context) {
            // Reads the volatile field once, so a concurrent set cannot change the router between
            // the null check and the call.
            PacketRouter current = router;
            if (current != null) {
                current.route(payload, context);
            }
        }
    }
}
