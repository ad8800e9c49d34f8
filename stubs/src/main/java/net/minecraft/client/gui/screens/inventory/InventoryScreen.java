// Stand-in for the player's inventory screen (176 x 166 panel); the wallet adds its button to it.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryScreen extends Screen {
    private final Player player;

    public InventoryScreen(Player player) {
        super(Component.translatable("container.crafting"));
        this.player = player;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        int left = (width - 176) / 2;
        int top = (height - 166) / 2;
        graphics.fill(left, top, left + 176, top + 166, 0xFFC6C6C6);
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            int row = slot < 9 ? 3 : slot / 9 - 1;
            // Stacks go at vanilla slot positions, with the hotbar at y 142 below the panel top;
            // Minecraft draws its inventory texture and the player model instead.
            graphics.item(stack, left + 8 + (slot % 9) * 18, top + 84 + row * 18 + (slot < 9 ? 4 : 0));
        }
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }
}
