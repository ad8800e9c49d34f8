/*
 * Button subclass that paints its own beige panel and centered label in the overridden draw
 * method, picking colors by hover state and by whether f_93623_ is set.
 */
package com.mitavex.wallet.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class WalletButton extends Button {

    private static final int BORDER = 0xFFAD834A;
    private static final int BORDER_HOVER = 0xFFC99D5B;
    private static final int EDGE = 0xFFFFFCF7;
    private static final int FILL = 0xFFF8EACD;
    private static final int FILL_HOVER = 0xFFFFF3DC;
    private static final int FILL_DISABLED = 0xFFE0D2B8;
    private static final int TEXT = 0xFF17120C;
    private static final int TEXT_DISABLED = 0xFF766957;

    public WalletButton(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message, onPress, f_252438_);
    }

    @Override
    protected void m_87963_(GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
        // A false f_93623_ takes priority over hover, so a disabled button never gets the hover
        // fill, though its border can still switch.
        int fill = !this.f_93623_ ? FILL_DISABLED : this.m_198029_() ? FILL_HOVER : FILL;
        int border = this.m_198029_() ? BORDER_HOVER : BORDER;
        drawPanel(gui, this.m_252754_(), this.m_252907_(), this.f_93618_, this.f_93619_, fill, border);

        Font font = Minecraft.m_91087_().f_91062_;
        int textColor = this.f_93623_ ? TEXT : TEXT_DISABLED;
        // Subtracting 8 before halving centers the label vertically; a 20-high button puts it 6
        // below the top.
        int textY = this.m_252907_() + (this.f_93619_ - 8) / 2;
        // For width 100 and a 40-wide label, textX is x + 30.
        int textX = this.m_252754_() + (this.f_93618_ - font.m_92852_(this.m_6035_())) / 2;
        gui.m_280614_(font, this.m_6035_(), textX, textY, textColor, false);
    }

    private void drawPanel(GuiGraphics gui, int x, int y, int width, int height, int fill, int border) {
        // The calls run in a fixed order, each later span lying over part of an earlier one: an
        // offset dark shadow, two crossing border spans that leave the corners cut, the inner
        // fill, a light top edge, a dark bottom line, then fill again between them.
        gui.m_280509_(x + 1, y + 2, x + width + 1, y + height + 2, 0x12000000);
        gui.m_280509_(x + 2, y, x + width - 2, y + height, border);
        gui.m_280509_(x, y + 2, x + width, y + height - 2, border);
        gui.m_280509_(x + 2, y + 2, x + width - 2, y + height - 2, fill);
        gui.m_280509_(x + 3, y + 3, x + width - 3, y + 5, EDGE);
        gui.m_280509_(x + 3, y + height - 4, x + width - 3, y + height - 3, 0x12000000);
        gui.m_280509_(x + 3, y + 6, x + width - 3, y + height - 5, fill);
    }
}
