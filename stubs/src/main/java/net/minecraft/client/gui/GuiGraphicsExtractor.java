// Stand-in for Minecraft's GUI draw recorder: records what is drawn, at its place on the screen, so it can be printed.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final int width;
    private final int height;
    private final List<Drawn> drawn = new ArrayList<>();

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** One recorded draw: its kind, what it shows, and its screen rectangle. */
    public record Drawn(String kind, String what, int x, int y, int width, int height, Object source) {
        @Override
        public String toString() {
            return kind + " " + what + " @" + x + "," + y;
        }
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public List<Drawn> drawn() {
        return drawn;
    }

    private void record(String kind, String what, int x, int y, int w, int h, Object source) {
        Vector2f from = pose.transformPosition(new Vector2f(x, y));
        Vector2f to = pose.transformPosition(new Vector2f(x + w, y + h));
        drawn.add(new Drawn(kind, what, Math.round(from.x), Math.round(from.y), Math.round(to.x - from.x), Math.round(to.y - from.y), source));
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    /**
     * Color and shadow are ignored and only the string and its box are recorded, while Minecraft
     * draws the glyphs in that color.
     */
    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        record("text", text, x, y, font.width(text), font.lineHeight, null);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        text(font, text.text(), x, y, color, shadow);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        record("fill", String.format("#%08X", color), Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1), null);
    }

    public void blitSprite(Identifier sprite, int x, int y, int w, int h) {
        record("sprite", sprite.toString(), x, y, w, h, null);
    }

    /** Draws a texture region scaled to w by h. */
    public void blit(Identifier texture, int x, int y, float u, float v, int w, int h, int textureWidth, int textureHeight) {
        // The u, v and texture size are ignored, so which part of the texture is shown is not
        // recorded.
        record("blit", texture.toString(), x, y, w, h, null);
    }

    public void item(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) record("item", stack.getItem().toString(), x, y, 16, 16, stack);
    }

    /** The stack's count (when not 1) over its slot. */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        // Only the count is recorded; Minecraft's version also draws the durability bar and the
        // cooldown overlay.
        if (!stack.isEmpty() && stack.getCount() != 1) text(font, String.valueOf(stack.getCount()), x + 17 - font.width(String.valueOf(stack.getCount())), y + 9, 0xFFFFFFFF, true);
    }

    /** The stack's name beside the mouse. */
    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
        record("tooltip", stack.getHoverName().getString(), mouseX + 12, mouseY - 12, font.width(stack.getHoverName().getString()), font.lineHeight, stack);
    }

    /** Where a widget was drawn, so a click can find it. */
    public void widget(AbstractWidget widget) {
        record("widget", widget.getMessage().getString(), widget.getX(), widget.getY(), widget.getWidth(), widget.getHeight(), widget);
    }
}
