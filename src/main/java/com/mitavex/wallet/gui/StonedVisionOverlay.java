/*
 * Draws translucent colored bands over the whole HUD after the game GUI renders, but only while
 * the local player has the stoned-vision effect; two of the bands slide sideways with game time.
 */
package com.mitavex.wallet.gui;

import com.mitavex.wallet.effect.ModEffects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

public class StonedVisionOverlay {

    @SubscribeEvent
    public void onRenderOverlay(RenderGuiEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == null || !minecraft.player.hasEffect(ModEffects.STONED_VISION.get())) {
            return;
        }

        GuiGraphicsExtractor gui = event.getGuiGraphics();
        int w = gui.guiWidth();
        int h = gui.guiHeight();
        // With no level loaded the time stays 0, so the moving bands hold still.
        long time = minecraft.level == null ? 0 : minecraft.level.getGameTime();

        // The offsets swing between 0 and a fifth (A) or a sixth (B) of the width; for w=420 at
        // time 0, offsetA is 42 and offsetB is 70.
        int offsetA = (int) ((Math.sin(time / 12.0D) + 1.0D) * 0.5D * (w / 5.0D));
        int offsetB = (int) ((Math.cos(time / 16.0D) + 1.0D) * 0.5D * (w / 6.0D));
        // The band is never narrower than 24, so w=140 gives 24 rather than 20.
        int band = Math.max(24, w / 7);

        gui.fill(0, 0, w, h, 0x0500FFF0);
        gui.fill(offsetA, 0, Math.min(w, offsetA + band), h, 0x06FF5FD8);
        gui.fill(Math.max(0, w - offsetA - band), 0, Math.max(0, w - offsetA), h, 0x0600E6FF);
        gui.fill(offsetB + (w / 4), (h / 6), Math.min(w, offsetB + (w / 4) + band), h * 5 / 6, 0x07B16CFF);
        gui.fill(w / 5, h / 5, w * 4 / 5, h * 4 / 5, 0x0400C8FF);
        gui.fill(w / 3, h / 3, w * 2 / 3, h * 2 / 3, 0x05FFB347);
    }
}
