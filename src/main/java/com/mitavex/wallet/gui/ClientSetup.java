package com.mitavex.wallet.gui;

import com.mitavex.wallet.client.InventoryWalletButton;
import com.mitavex.wallet.client.KeybindRegistry;
import com.mitavex.wallet.client.MenuBlurFixer;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;

/** Registro cliente-exclusivo (keybind + fix blur + boton de inventario). */
public final class ClientSetup {
    private ClientSetup() { }

    public static void register(IEventBus modBus) {
        // Key mappings are registered through a mod-bus event; the other six handlers listen on
        // the game bus.
        modBus.addListener(KeybindRegistry::onRegisterKeyMappings);
        // Registering the class, not an instance, subscribes only its static handlers.
        NeoForge.EVENT_BUS.register(KeybindRegistry.class);
        NeoForge.EVENT_BUS.register(MenuBlurFixer.class);
        NeoForge.EVENT_BUS.register(InventoryWalletButton.class);
        NeoForge.EVENT_BUS.register(InventoryQuestAccessHandler.class);
        NeoForge.EVENT_BUS.register(PinnedQuestOverlay.class);
        // An instance, because the overlay's handler is an instance method.
        NeoForge.EVENT_BUS.register(new StonedVisionOverlay());
    }
}
