// Small working replacement for the Mitavex API's economy hub: providers by id, and balance change notices to listeners.
package com.mitavex.api.economy;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MitavexEconomy {
    private static final Map<String, EconomyProvider> PROVIDERS = new ConcurrentHashMap<>();
    private static final List<Listener> LISTENERS = new CopyOnWriteArrayList<>();

    private MitavexEconomy() {
    }

    public static void register(EconomyProvider provider) {
        PROVIDERS.put(provider.id(), provider);
    }

    /** Removes the provider only if it is the one registered under its id. */
    public static void unregister(EconomyProvider provider) {
        PROVIDERS.remove(provider.id(), provider);
    }

    public static EconomyProvider provider(String id) {
        return PROVIDERS.get(id);
    }

    public static void addListener(Listener listener) {
        LISTENERS.add(listener);
    }

    public static void notifyDeposit(UUID player, String currency, long amount, String reason, String actor) {
        LISTENERS.forEach(listener -> listener.onChange(player, Currencies.normalize(currency), amount, reason, actor));
    }

    public static void notifyWithdraw(UUID player, String currency, long amount, String reason, String actor) {
        LISTENERS.forEach(listener -> listener.onChange(player, Currencies.normalize(currency), -amount, reason, actor));
    }

    @FunctionalInterface
    public interface Listener {
        void onChange(UUID player, String currency, long delta, String reason, String actor);
    }
}
