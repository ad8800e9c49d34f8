/*
 * Defines the open-wallet key mapping in its own category and registers both through the
 * key-mapping event. Each client tick it polls the key; on a press it opens the wallet screen and
 * asks the server for a sync.
 */
package com.mitavex.wallet.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mitavex.wallet.MitavexWalletMod;
import com.mitavex.wallet.gui.ClientWalletHooks;
import com.mitavex.wallet.network.WalletActionC2SPacket;
import com.mitavex.wallet.network.WalletActionType;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

public final class KeybindRegistry {
    public static final KeyMapping.Category CATEGORY = new KeyMapping.Category(
        Identifier.fromNamespaceAndPath(MitavexWalletMod.MOD_ID, "main"));

    /**
     * UNKNOWN as the default key leaves the mapping unbound until the player assigns a key in the
     * controls menu.
     */
    public static final KeyMapping OPEN_WALLET = new KeyMapping(
        "key.nicktalewallet.open_wallet",
        InputConstants.Type.KEYBOARD,
        InputConstants.UNKNOWN.getValue(),
        CATEGORY
    );

    private KeybindRegistry() {}

    /**
     * Returns the display text of the current binding, as localised by the key mapping.
     */
    public static String currentKeyLabel() {
        return OPEN_WALLET.getTranslatedKeyMessage().getString();
    }

    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        // The category is registered before the mapping that refers to it.
        event.registerCategory(CATEGORY);
        event.register(OPEN_WALLET);
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // The loop drains every queued press. Presses that arrive with no server connection are
        // still consumed, but they do nothing.
        while (OPEN_WALLET.consumeClick()) {
            if (Minecraft.getInstance().getConnection() != null) {
                ClientWalletHooks.openWalletScreen();
                ClientPacketDistributor.sendToServer(new WalletActionC2SPacket(WalletActionType.REQUEST_SYNC, "", "", "", "", 0, 0, -1, false, 0L, 0L));
            }
        }
    }
}
