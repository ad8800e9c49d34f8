/*
 * Client-side handlers for the inventory screen. Each init adds a localized button that opens the
 * quest book and sends the server a sync action that echoes the last market query, filter, page
 * and own-only flag. Each render draws a bobbing writable book to the left of the panel, adds a
 * pulsing glow and a red "!" badge while any quest is completed but unclaimed, and prints a short
 * hint with the current key label. Both handlers read WalletClientState, and both compute the
 * panel origin the same way so the button and the drawing line up.
 */
package com.mitavex.wallet.gui;

import com.mitavex.wallet.client.KeybindRegistry;
import com.mitavex.wallet.network.WalletActionC2SPacket;
import com.mitavex.wallet.network.WalletSyncPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

public final class InventoryQuestAccessHandler {
    private InventoryQuestAccessHandler() {
    }

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        if (!(event.getScreen() instanceof InventoryScreen screen)) {
            return;
        }

        // The panel origin is centred from a 176x166 panel. For example, a 427x240 screen gives
        // x=125 and y=37, which puts the button at (69,169).
        int x = (screen.width - 176) / 2;
        int y = (screen.height - 166) / 2;
        event.addListener(Button.builder(ButtonLabel.text(), button -> ClientWalletHooks.openQuestBookScreen())
            .bounds(x - 56, y + 132, 44, 20)
            .build());

        WalletSyncPayload payload = WalletClientState.latestPayload();
        // This runs every time the inventory screen initializes, so reopening or resizing sends
        // another sync action.
        ClientPacketDistributor.sendToServer(WalletActionC2SPacket.sync(
            payload.marketQuery(),
            payload.marketCurrencyFilter(),
            payload.marketPage(),
            payload.ownOnly()
        ));
    }

    @SubscribeEvent
    public static void onScreenRender(ScreenEvent.Render.Post event) {
        if (!(event.getScreen() instanceof InventoryScreen screen)) {
            return;
        }

        GuiGraphicsExtractor graphics = event.getGuiGraphics();
        int x = (screen.width - 176) / 2;
        int y = (screen.height - 166) / 2;
        boolean hasClaimable = WalletClientState.latestPayload().questViews().stream()
            .anyMatch(view -> view.completed() && !view.claimed());
        // Time wraps every 4000 ms and is scaled by 1/260. For example, 1300 ms gives 5.0, so one
        // cycle covers about 15.4 radians.
        double time = (System.currentTimeMillis() % 4000L) / 260.0D;
        // With a claimable quest the book moves up to 2 pixels at full speed; otherwise it moves
        // up to 1 pixel at 0.7 times that speed.
        int bob = hasClaimable ? (int) Math.round(Math.sin(time) * 2.0D) : (int) Math.round(Math.sin(time * 0.7D) * 1.0D);

        int bookX = x - 46;
        int bookY = y + 112 + bob;
        if (hasClaimable) {
            // Pulsing glow behind the book while a reward is waiting
            int glow = 70 + (int) (Math.abs(Math.sin(time)) * 40.0D);
            graphics.fill(bookX - 4, bookY - 4, bookX + 20, bookY + 20, (glow << 24) | 0x6CC9F0);
            graphics.fill(bookX - 2, bookY - 2, bookX + 18, bookY + 18, (Math.max(30, glow - 20) << 24) | 0xB9ECFF);
        }

        graphics.item(new ItemStack(Items.WRITABLE_BOOK), bookX, bookY);

        // The badge is drawn after the item so it sits on top of the book.
        if (hasClaimable) {
            graphics.fill(bookX + 12, bookY - 2, bookX + 20, bookY + 6, 0xFFE55B5B);
            graphics.text(Minecraft.getInstance().font, "!", bookX + 15, bookY - 1, 0xFFFFFFFF, false);
        }

        // Only ES gets Spanish text; every other language value falls back to English.
        String hint = WalletClientState.language() == WalletLanguage.ES ? "Abre " + KeybindRegistry.currentKeyLabel() : "Open " + KeybindRegistry.currentKeyLabel();
        // The hint is capped at 10 characters. "Open " plus a 6-character key label such as
        // "Ctrl+Q" gives 11 characters and becomes "Open Ct...".
        graphics.text(
            Minecraft.getInstance().font,
            trim(hint, 10),
            x - 58,
            y + 154,
            hasClaimable ? 0xFF289BCB : 0xFF4D6A82,
            false
        );
    }

    private static String trim(String text, int max) {
        if (text.length() <= max) {
            return text;
        }
        // Math.max keeps the end index from going negative when max is below 3.
        return text.substring(0, Math.max(0, max - 3)) + "...";
    }

    private static final class ButtonLabel {
        /**
         * The label is read at init, so it shows the language that was set when the screen was
         * last initialized.
         */
        private static Component text() {
            return Component.literal(WalletClientState.language() == WalletLanguage.ES ? "Misiones" : "Quests");
        }
    }
}
