/*
 * Fabric entry point whose initialization only calls NeoShim.bootstrap once.
 */
package com.mitavex.fabricentry.nicktalewallet;

import com.mitavex.neoshim.NeoShim;
import com.mitavex.wallet.MitavexWalletMod;

import net.fabricmc.api.ModInitializer;

public final class FabricEntry implements ModInitializer {

    @Override
    public void onInitialize() {
        // Passes the mod id and the wallet mod class to the shim.
        NeoShim.bootstrap("nicktalewallet", MitavexWalletMod.class);
    }
}
