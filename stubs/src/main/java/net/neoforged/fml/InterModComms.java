// Stand-in for NeoForge's inter-mod messages: queued by the sender, read by the receiver at InterModProcessEvent.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;

public final class InterModComms {
    private static final List<IMCMessage> QUEUE = new ArrayList<>();

    private InterModComms() {
    }

    public static synchronized boolean sendTo(String senderModId, String modId, String method, Supplier<?> thing) {
        QUEUE.add(new IMCMessage(senderModId, modId, method, thing));
        return true;
    }

    /** Takes the messages addressed to modId whose method passes the filter. */
    public static synchronized Stream<IMCMessage> getMessages(String modId, Predicate<String> methodFilter) {
        List<IMCMessage> taken = QUEUE.stream().filter(message -> message.modId().equals(modId) && methodFilter.test(message.method())).toList();
        QUEUE.removeAll(taken);
        return taken.stream();
    }

    public record IMCMessage(String senderModId, String modId, String method, Supplier<?> messageSupplier) {
    }
}
