// Small working replacement for the Mitavex API's UI drawing helpers, drawing through GuiGraphicsExtractor.
package com.mitavex.api.client.ui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class MitavexUi {
    private MitavexUi() {
    }

    public enum ButtonStyle {
        DEFAULT(0xFF8A6A44), PRIMARY(0xFF3E7D4F), VIP(0xFF6B3FA0);

        final int color;

        ButtonStyle(int color) {
            this.color = color;
        }
    }

    /** Dims the whole screen behind a panel. */
    public static void backdrop(GuiGraphicsExtractor graphics, int width, int height) {
        graphics.fill(0, 0, width, height, 0x90000000);
    }

    public static void panel(GuiGraphicsExtractor graphics, int x, int y, int width, int height) {
        graphics.fill(x, y, x + width, y + height, 0xFF3A2A1A);
        graphics.fill(x + 2, y + 2, x + width - 2, y + height - 2, 0xFFE8D9BF);
    }

    public static void inner(GuiGraphicsExtractor graphics, int x, int y, int width, int height) {
        graphics.fill(x, y, x + width, y + height, 0xFFD8C6A5);
    }

    public static void textField(GuiGraphicsExtractor graphics, int x, int y, int width, int height) {
        graphics.fill(x, y, x + width, y + height, 0xFF6B5640);
        graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, 0xFFF9F2E7);
    }

    public static void divider(GuiGraphicsExtractor graphics, int x, int y, int width) {
        graphics.fill(x, y, x + width, y + 1, 0xFF6B5640);
    }

    /** A sprite from the resource pack, stretched to the given size. */
    public static void sprite(GuiGraphicsExtractor graphics, Identifier sprite, int x, int y, int width, int height) {
        graphics.blitSprite(sprite, x, y, width, height);
    }

    /** A square icon of the shared Mitavex icon set, by name (e.g. "money/deposit"). */
    public static void iconAt(GuiGraphicsExtractor graphics, String icon, int x, int y, int size) {
        graphics.blitSprite(Identifier.fromNamespaceAndPath("mitavex", "icon/" + icon), x, y, size, size);
    }

    /** Text centred in a box. */
    public static void centeredText(GuiGraphicsExtractor graphics, Component text, int x, int y, int width, int height, int color) {
        Font font = Minecraft.getInstance().font;
        graphics.text(font, text, x + (width - font.width(text)) / 2, y + (height - 8) / 2, color, false);
    }

    static void button(GuiGraphicsExtractor graphics, int x, int y, int width, int height, ButtonStyle style, boolean highlighted) {
        graphics.fill(x, y, x + width, y + height, highlighted ? 0xFFF9F2E7 : 0xFF2A1C10);
        graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, style.color);
    }
}
