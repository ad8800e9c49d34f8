// Small working replacement for the Mitavex API's styled button: label, optional icon, tab look, selection, style.
package com.mitavex.api.client.ui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class MitavexButton extends Button {
    private String icon;
    private boolean tab;
    private boolean selected;
    private MitavexUi.ButtonStyle style = MitavexUi.ButtonStyle.DEFAULT;

    public MitavexButton(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message, onPress);
    }

    public MitavexButton icon(String icon) {
        this.icon = icon;
        return this;
    }

    public MitavexButton tab(boolean tab) {
        this.tab = tab;
        return this;
    }

    public MitavexButton selected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public MitavexButton style(MitavexUi.ButtonStyle style) {
        this.style = style;
        return this;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        MitavexUi.button(graphics, getX(), getY(), width, tab && !selected ? height - 2 : height, style, selected || isHoveredOrFocused());
        Font font = Minecraft.getInstance().font;
        String label = getMessage().getString();
        int iconSize = icon == null ? 0 : height - 6;
        int textX = getX() + (width - font.width(label) - (iconSize > 0 && !label.isEmpty() ? iconSize + 3 : iconSize)) / 2;
        if (icon != null) {
            MitavexUi.iconAt(graphics, icon, textX, getY() + 3, iconSize);
            textX += iconSize + 3;
        }
        if (!label.isEmpty()) graphics.text(font, label, textX, getY() + (height - 8) / 2, 0xFFF9F2E7, true);
    }
}
