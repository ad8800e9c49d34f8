/*
 * Bootstraps the mod from its constructor. The constructor hooks payload registration onto the mod
 * bus, then registers the block, effect, item and creative-tab registries and starts the
 * server-side wiring. On a client distribution it also starts the client bootstrap, loaded by
 * class name so this class has no direct reference to client code.
 */
package com.mitavex.wallet;

import com.mitavex.wallet.block.ModBlocks;
import com.mitavex.wallet.effect.ModEffects;
import com.mitavex.wallet.item.ModCreativeTabs;
import com.mitavex.wallet.item.ModItems;
import com.mitavex.wallet.network.WalletPayloads;
import com.mitavex.wallet.server.ServerBootstrap;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(MitavexWalletMod.MOD_ID)
public class MitavexWalletMod {
    public static final String MOD_ID = "nicktalewallet";
    public static final Logger LOGGER = LoggerFactory.getLogger(MitavexWalletMod.class);

    public MitavexWalletMod(IEventBus modBus) {
        modBus.addListener(WalletPayloads::register);

        // Blocks first: ModBlocks adds the stone items to ModItems.ITEMS while it loads.
        ModBlocks.BLOCKS.register(modBus);
        ModEffects.EFFECTS.register(modBus);
        ModItems.ITEMS.register(modBus);
        ModCreativeTabs.TABS.register(modBus);

        ServerBootstrap.init(modBus);

        if (FMLEnvironment.getDist().isClient()) {
            initByName("com.mitavex.wallet.client.ClientBootstrap", modBus);
        }
    }

    /**
     * Finds a public static init(IEventBus) by reflection and calls it with a null receiver. Any
     * lookup or invocation failure is rethrown as an IllegalStateException, which stops mod
     * construction.
     */
    private static void initByName(String className, IEventBus modBus) {
        try {
            Class.forName(className).getMethod("init", IEventBus.class).invoke(null, modBus);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Could not start " + className, exception);
        }
    }
}
