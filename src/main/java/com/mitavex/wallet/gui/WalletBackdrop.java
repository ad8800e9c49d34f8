package com.mitavex.wallet.gui;

import com.mitavex.api.client.ui.MitavexUi;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public final class WalletBackdrop {
    private WalletBackdrop() { }

    public static void render(GuiGraphicsExtractor graphics, int width, int height) {
        // Sizes are passed through to the shared MitavexUi backdrop unchanged.
        MitavexUi.backdrop(graphics, width, height);
    }
}
