package com.mitavex.wallet.gui;

import com.mitavex.wallet.item.WalletItem;
import com.mitavex.wallet.network.WalletActionC2SPacket;
import com.mitavex.wallet.network.WalletActionType;
import com.mitavex.wallet.network.WalletNetwork;
import com.mitavex.wallet.network.WalletSyncPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/**
 * Lets the player pick an inventory slot, quantity and price and send a market listing to the
 * server in the given currency.
 */
public class MarketCreateListingScreen extends Screen {
    private static final int PANEL_WIDTH = 264;
    private static final int PANEL_HEIGHT = 226;
    private static final int BG = 0xFFF3FAFF;
    private static final int BG_SOFT = 0xFFE8F6FF;
    private static final int BORDER = 0xFF6CC9F0;
    private static final int TEXT = 0xFF233548;
    private static final int TEXT_SOFT = 0xFF4D6A82;

    private final WalletScreen parent;
    private final WalletSyncPayload payload;
    private final String currencyName;

    private EditBox quantityField;
    private EditBox priceField;
    /**
     * -1 means no slot chosen; publish refuses to send in that state.
     */
    private int selectedSlot = -1;

    public MarketCreateListingScreen(WalletScreen parent, WalletSyncPayload payload, String currencyName) {
        super(Component.m_237113_("Create Listing"));
        this.parent = parent;
        this.payload = payload;
        this.currencyName = currencyName;
    }

    @Override
    protected void m_7856_() {
        int left = left();
        int top = top();

        quantityField = new EditBox(f_96547_, left + 18, top + 168, 52, 18, Component.m_237113_("qty"));
        quantityField.m_94144_("1");
        priceField = new EditBox(f_96547_, left + 78, top + 168, 70, 18, Component.m_237113_("price"));
        priceField.m_94144_("1");

        m_142416_(quantityField);
        m_142416_(priceField);

        m_142416_(Button.m_253074_(Component.m_237113_(confirmLabel()), button -> publish())
            .m_252987_(left + 156, top + 166, 90, 20)
            .m_253136_());
        m_142416_(Button.m_253074_(Component.m_237113_(closeLabel()), button -> closeToParent())
            .m_252987_(left + 156, top + 192, 90, 18)
            .m_253136_());

        // Preselects the first sellable slot so the form is usable straight away.
        ensureSelection();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        int left = left();
        int top = top();

        drawPanel(graphics, left, top, PANEL_WIDTH, PANEL_HEIGHT, BG, BORDER);
        drawPanel(graphics, left + 10, top + 10, PANEL_WIDTH - 20, 24, BG_SOFT, BORDER);
        graphics.m_280056_(f_96547_, titleText(), left + 18, top + 18, 0xFF6CC9F0, false);

        graphics.m_280056_(f_96547_, hintText(), left + 18, top + 42, TEXT_SOFT, false);
        graphics.m_280056_(f_96547_, selectedText(), left + 18, top + 54, TEXT, false);

        renderInventoryGrid(graphics, left + 18, top + 72, mouseX, mouseY);

        graphics.m_280056_(f_96547_, qtyText(), left + 18, top + 156, TEXT, false);
        graphics.m_280056_(f_96547_, priceText(), left + 78, top + 156, TEXT, false);
        graphics.m_280056_(f_96547_, slotWarningText(), left + 18, top + 194, 0xFFB84A4A, false);

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private void renderInventoryGrid(GuiGraphics graphics, int startX, int startY, int mouseX, int mouseY) {
        Inventory inventory = playerInventory();
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 9; col++) {
                // The bottom row shows the hotbar (slots 0-8), the rows above the main inventory
                int inventorySlot = row == 3 ? col : 9 + row * 9 + col;
                int x = startX + col * 20;
                int y = startY + row * 20;
                boolean selected = inventorySlot == selectedSlot;
                graphics.m_280509_(x - 1, y - 1, x + 17, y + 17, selected ? 0xFF289BCB : 0xFF9FDBF4);
                graphics.m_280509_(x, y, x + 16, y + 16, 0xFFFFFFFF);
                ItemStack stack = inventory.m_8020_(inventorySlot);
                if (!stack.m_41619_()) {
                    graphics.m_280480_(stack, x, y);
                    graphics.m_280370_(f_96547_, stack, x, y);
                    if (isMouseOverSlot(mouseX, mouseY, x, y)) {
                        graphics.m_280153_(f_96547_, stack, mouseX, mouseY);
                    }
                }
            }
        }
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        int startX = left() + 18;
        int startY = top() + 72;
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 9; col++) {
                int x = startX + col * 20;
                int y = startY + row * 20;
                // Must use the same grid origin, 20-pixel pitch and mapping as
                // renderInventoryGrid, or clicks select a different slot than drawn.
                if (mouseX >= x && mouseX <= x + 16 && mouseY >= y && mouseY <= y + 16) {
                    // Any slot can be clicked, including empty or wallet slots; slotWarningText
                    // reports those.
                    selectedSlot = row == 3 ? col : 9 + row * 9 + col;
                    return true;
                }
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public void m_7379_() {
        closeToParent();
    }

    private void publish() {
        // Only the absence of a selection blocks sending; sellability of the slot is left to the
        // server.
        if (selectedSlot < 0) {
            return;
        }
        // The market query, filter, page and own-only flag are echoed back so the server can reply
        // with the same market view.
        WalletNetwork.CHANNEL.sendToServer(new WalletActionC2SPacket(
            WalletActionType.CREATE_LISTING,
            "",
            payload.marketQuery(),
            payload.marketCurrencyFilter(),
            currencyName,
            payload.marketPage(),
            (int) parseLong(quantityField.m_94155_(), 1L),
            selectedSlot,
            payload.ownOnly(),
            0L,
            parseLong(priceField.m_94155_(), 1L)
        ));
        closeToParent();
    }

    private void ensureSelection() {
        Inventory inventory = playerInventory();
        // Scans every inventory slot in index order, hotbar first, then main inventory, then
        // armour and offhand.
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            if (isSellable(inventory.m_8020_(slot))) {
                selectedSlot = slot;
                return;
            }
        }
    }

    private Inventory playerInventory() {
        return Minecraft.m_91087_().f_91074_.m_150109_();
    }

    private boolean isSellable(ItemStack stack) {
        // Empty stacks and wallet items are not offered for sale.
        return !stack.m_41619_() && !(stack.m_41720_() instanceof WalletItem);
    }

    private boolean isMouseOverSlot(int mouseX, int mouseY, int x, int y) {
        return mouseX >= x && mouseX <= x + 16 && mouseY >= y && mouseY <= y + 16;
    }

    private void closeToParent() {
        Minecraft.m_91087_().m_91152_(parent);
    }

    private String titleText() {
        // The "vip" currency gets its own title and button label.
        return currencyName.equals("vip") ? "Publicar con VIP" : "Publicar en Mercado";
    }

    private String hintText() {
        return "Selecciona un item de tu inventario.";
    }

    private String selectedText() {
        if (selectedSlot < 0) {
            return "Item: ninguno";
        }
        ItemStack stack = playerInventory().m_8020_(selectedSlot);
        if (stack.m_41619_()) {
            return "Item: ninguno";
        }
        return "Item: " + shorten(stack.m_41786_().getString(), 24);
    }

    private String qtyText() {
        return "Cant.";
    }

    private String priceText() {
        return "Precio";
    }

    private String closeLabel() {
        return "Cancelar";
    }

    private String confirmLabel() {
        return currencyName.equals("vip") ? "Pub. VIP" : "Publicar";
    }

    private String slotWarningText() {
        if (selectedSlot < 0) {
            return "Elige un slot para vender.";
        }
        ItemStack stack = playerInventory().m_8020_(selectedSlot);
        if (!isSellable(stack)) {
            return "Ese item no se puede vender.";
        }
        return "";
    }

    private int left() {
        return (f_96543_ - PANEL_WIDTH) / 2;
    }

    private int top() {
        return (f_96544_ - PANEL_HEIGHT) / 2;
    }

    /**
     * Values below 1 become 1, and non-numeric text such as "" or "abc" falls back; for example
     * "0" gives 1.
     */
    private long parseLong(String value, long fallback) {
        try {
            return Math.max(1L, Long.parseLong(value));
        } catch (NumberFormatException exception) {
            return fallback;
        }
    }

    private String shorten(String value, int maxChars) {
        if (value.length() <= maxChars) {
            return value;
        }
        return value.substring(0, Math.max(0, maxChars - 3)) + "...";
    }

    /**
     * Draws a rectangle with corners cut two pixels in, approximating rounded corners, with a
     * one-pixel border inside the fill.
     */
    private void drawPanel(GuiGraphics graphics, int x, int y, int width, int height, int fill, int border) {
        graphics.m_280509_(x + 2, y, x + width - 2, y + height, border);
        graphics.m_280509_(x, y + 2, x + width, y + height - 2, border);
        graphics.m_280509_(x + 2, y + 2, x + width - 2, y + height - 2, fill);
        graphics.m_280509_(x + 1, y + 1, x + width - 1, y + 3, fill);
        graphics.m_280509_(x + 1, y + height - 3, x + width - 1, y + height - 1, fill);
    }
}
