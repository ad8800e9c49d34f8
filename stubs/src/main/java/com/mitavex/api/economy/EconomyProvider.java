// Small working replacement for the Mitavex API's economy provider interface, written from the mod's implementation.
package com.mitavex.api.economy;

import java.util.Set;
import java.util.UUID;

public interface EconomyProvider {
    String id();

    Set<String> currencies();

    long balance(UUID player, String currency);

    boolean deposit(UUID player, String currency, long amount, String reason, String actor);

    boolean withdraw(UUID player, String currency, long amount, String reason, String actor);

    String format(String currency, long amount);
}
