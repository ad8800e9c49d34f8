package com.mitavex.wallet.client;

import com.mitavex.wallet.gui.ClientSetup;

import net.neoforged.bus.api.IEventBus;

public final class ClientBootstrap {
    private ClientBootstrap() {}

    /**
     * Called reflectively from MitavexWalletMod on the client; keep this exact signature.
     */
    public static void init(IEventBus modBus) {
        ClientSetup.register(modBus);
    }
}
