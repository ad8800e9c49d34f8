// Stand-in for NeoForge's network registry: payloads travel encoded, the sender's codec writes, the receiver's reads.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class NetworkRegistry {
    private static final Map<Identifier, Entry<?>> ENTRIES = new HashMap<>();

    private NetworkRegistry() {
    }

    static synchronized <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toServer, String version) {
        if (ENTRIES.containsKey(type.id())) throw new IllegalStateException("Payload " + type.id() + " registered twice");
        ENTRIES.put(type.id(), new Entry<>(codec, handler, toServer, version));
    }

    public static synchronized boolean isRegistered(Identifier id) {
        return ENTRIES.containsKey(id);
    }

    public static synchronized String version(Identifier id) {
        Entry<?> entry = ENTRIES.get(id);
        return entry == null ? null : entry.version;
    }

    /** Encodes the payload as its sender would and decodes it as its receiver would; returns the received copy. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> T transmit(T payload, boolean toServer) {
        Entry<T> entry = (Entry<T>) ENTRIES.get(payload.type().id());
        if (entry == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        if (entry.toServer != toServer) throw new IllegalStateException("Payload " + payload.type().id() + " may not be sent " + (toServer ? "to the server" : "to a client"));
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        entry.codec.encode(buffer, payload);
        T received = entry.codec.decode(buffer);
        if (buffer.readableBytes() != 0) throw new IllegalStateException("Payload " + payload.type().id() + " left " + buffer.readableBytes() + " bytes unread");
        return received;
    }

    /** Runs the receiving side's handler for a payload that has travelled. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void handle(T received, Player player) {
        Entry<T> entry = (Entry<T>) ENTRIES.get(received.type().id());
        IPayloadContext context = () -> player;
        entry.handler.handle(received, context);
    }

    /** The server player whose client runs in this process (the console host's client), or null on a dedicated server. */
    public static volatile net.minecraft.server.level.ServerPlayer localPlayer;

    /** Hands a travelled server-to-client payload to this process's client when it is addressed to its player. */
    public static void deliverToClient(net.minecraft.server.level.ServerPlayer player, CustomPacketPayload received) {
        if (net.neoforged.fml.loading.FMLEnvironment.getDist().isClient() && player == localPlayer) {
            handle(received, player);
        }
    }

    private record Entry<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, boolean toServer, String version) {
    }
}
