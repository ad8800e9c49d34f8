// Small working replacement for the Mitavex API's 20 x 20 sprite button (normal, hover and selected sprites).
package com.mitavex.api.client.ui;

import java.util.function.BooleanSupplier;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class MitavexIconButton extends Button {
    private final Identifier sprite;
    private final Identifier hoverSprite;
    private final Identifier selectedSprite;
    private final BooleanSupplier selected;

    public MitavexIconButton(int x, int y, Identifier sprite, Identifier hoverSprite, Identifier selectedSprite, BooleanSupplier selected, Component label, OnPress onPress) {
        super(x, y, 20, 20, label, onPress);
        this.sprite = sprite;
        this.hoverSprite = hoverSprite;
        this.selected = selected;
        this.selectedSprite = selectedSprite;
    }

    @Override
    protected void extractWidgetRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        Identifier shown = selectedSprite != null && selected.getAsBoolean() ? selectedSprite : isHoveredOrFocused() ? hoverSprite : sprite;
        MitavexUi.sprite(graphics, shown, getX(), getY(), width, height);
    }
}
