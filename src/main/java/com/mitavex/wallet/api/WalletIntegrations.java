/*
 * Collects kill-reward multiplier functions that other mods send as inter-mod messages, and
 * combines them when a kill is rewarded. onInterModProcess fills the list from the IMC stream.
 * killRewardMultiplier then multiplies every registered function's result for the killed entity
 * and clamps the product.
 */
package com.mitavex.wallet.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.fml.event.lifecycle.InterModProcessEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Integration points that let other mods adjust kill rewards. */
public final class WalletIntegrations {
    public static final String KILL_REWARD_MULTIPLIER = "kill_reward_multiplier";
    private static final Logger LOGGER = LoggerFactory.getLogger("nicktalewallet-integrations");
    private static final double MAX_MULTIPLIER = 10.0D;
    /**
     * A copy-on-write list lets a reward calculation iterate over a snapshot while a registration
     * is added, without a ConcurrentModificationException.
     */
    private static final List<Function<LivingEntity, Double>> KILL_MULTIPLIERS = new CopyOnWriteArrayList<>();

    private WalletIntegrations() {}

    public static void onInterModProcess(InterModProcessEvent event) {
        event.getIMCStream(KILL_REWARD_MULTIPLIER::equals).forEach(message -> {
            try {
                @SuppressWarnings("unchecked")
                Function<LivingEntity, Double> multiplier = (Function<LivingEntity, Double>) message.messageSupplier().get();
                KILL_MULTIPLIERS.add(multiplier);
                LOGGER.info("[Mitavex Wallet] {} registered a kill reward multiplier", message.senderModId());
            } catch (RuntimeException exception) {
                LOGGER.warn("[Mitavex Wallet] Ignoring invalid {} from {}", KILL_REWARD_MULTIPLIER, message.senderModId(), exception);
            }
        });
    }

    public static double killRewardMultiplier(LivingEntity killed) {
        double multiplier = 1.0D;
        for (Function<LivingEntity, Double> source : KILL_MULTIPLIERS) {
            try {
                Double value = source.apply(killed);
                // Null, NaN and infinite results are skipped, so they leave the product unchanged.
                // A source that throws is logged and skipped in the same way.
                if (value != null && Double.isFinite(value)) multiplier *= value;
            } catch (RuntimeException exception) {
                LOGGER.warn("[Mitavex Wallet] Kill reward multiplier failed", exception);
            }
        }
        // Sources returning 4 and 5 give 20, which is clamped to 10. A negative product becomes 0,
        // and with no sources the result is 1.
        return Math.max(0.0D, Math.min(MAX_MULTIPLIER, multiplier));
    }
}
