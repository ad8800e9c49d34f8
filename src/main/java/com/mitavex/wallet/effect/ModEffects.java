/*
 * Declares a deferred registry of mob effects in the "nicktalewallet" namespace and adds one
 * neutral effect, "stoned_vision", tinted 0x6CC9F0; STONED_VISION resolves only after EFFECTS has
 * been registered with the mod's event bus.
 */
package com.mitavex.wallet.effect;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModEffects {
    public static final DeferredRegister<MobEffect> EFFECTS =
        DeferredRegister.create(Registries.MOB_EFFECT, "nicktalewallet");

    /**
     * The empty anonymous body only creates an instance and overrides nothing.
     */
    public static final DeferredHolder<MobEffect, MobEffect> STONED_VISION = EFFECTS.register(
        "stoned_vision",
        () -> new MobEffect(MobEffectCategory.NEUTRAL, 0x6CC9F0) {
        }
    );

    private ModEffects() {
    }
}
