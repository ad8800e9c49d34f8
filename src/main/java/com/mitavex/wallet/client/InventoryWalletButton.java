/*
 * Listens for screen initialisation and, on inventory screens only, adds an icon button to the
 * left of the inventory panel. Clicking it opens the wallet screen locally and sends the server a
 * sync request.
 */
package com.mitavex.wallet.client;

import com.mitavex.api.client.ui.MitavexIconButton;
import com.mitavex.wallet.MitavexWalletMod;
import com.mitavex.wallet.gui.ClientWalletHooks;
import com.mitavex.wallet.network.WalletActionC2SPacket;
import com.mitavex.wallet.network.WalletActionType;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

/** Adds a Mitavex-styled Wallet shortcut to the inventory screen. */
public final class InventoryWalletButton {
    /**
     * The offset is relative to the panel's top-left corner, and a negative X places the button
     * outside the panel on its left.
     */
    public static final int SLOT_X = -46;
    public static final int SLOT_Y = 6;

    private InventoryWalletButton() {}

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        if (!(event.getScreen() instanceof InventoryScreen screen)) return;
        // 176 by 166 is the inventory background size. With a screen width of 427, left = (427 -
        // 176) / 2 = 125, so the button sits at x = 125 - 46 = 79.
        int left = (screen.width - 176) / 2;
        int top = (screen.height - 166) / 2;
        // Any selected language code starting with "es" gets the Spanish label; every other
        // language gets English.
        boolean spanish = Minecraft.getInstance().getLanguageManager().getSelected().startsWith("es");
        event.addListener(new MitavexIconButton(left + SLOT_X, top + SLOT_Y,
            Identifier.fromNamespaceAndPath(MitavexWalletMod.MOD_ID, "inventory/wallet"),
            Identifier.fromNamespaceAndPath(MitavexWalletMod.MOD_ID, "inventory/wallet_hover"),
            null, () -> false, Component.literal(spanish ? "Billetera" : "Wallet"), button -> {
                ClientWalletHooks.openWalletScreen();
                // The screen opens first and the sync request is sent right after it. The reply is
                // handled separately.
                ClientPacketDistributor.sendToServer(new WalletActionC2SPacket(WalletActionType.REQUEST_SYNC, "", "", "", "", 0, 0, -1, false, 0L, 0L));
            }));
    }
}
