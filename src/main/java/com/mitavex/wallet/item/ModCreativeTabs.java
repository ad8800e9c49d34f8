/*
 * Registers one creative tab in the nicktalewallet namespace. Its title comes from a translation
 * key, its icon is the VIP coin, and it lists the wallet and every coin.
 */
package com.mitavex.wallet.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModCreativeTabs {
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "nicktalewallet");

    /**
     * The icon and contents are given as lambdas, so the ModItems holders are only read when the
     * tab asks for them. That happens after the items are registered.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MITAVEX_WALLET_TAB = TABS.register("mitavex_wallet", () -> CreativeModeTab.builder()
            .title(Component.translatable("itemGroup.nicktalewallet.main"))
            .icon(() -> new ItemStack(ModItems.VIP_COIN.get()))
            .displayItems((parameters, output) -> {
                // The order of these accept calls is the display order: the wallet, then the
                // normal coins from lowest to highest value, then the VIP coin.
                output.accept(ModItems.WALLET.get());
                output.accept(ModItems.COPPER_COIN.get());
                output.accept(ModItems.SILVER_COIN.get());
                output.accept(ModItems.GOLD_COIN.get());
                output.accept(ModItems.DIAMOND_COIN.get());
                output.accept(ModItems.EMERALD_COIN.get());
                output.accept(ModItems.NETHERITE_COIN.get());
                output.accept(ModItems.VIP_COIN.get());
            })
            .build());

    private ModCreativeTabs() {
    }
}
