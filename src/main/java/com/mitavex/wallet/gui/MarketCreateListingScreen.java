/*
 * A client screen for putting one inventory stack up for sale, priced in currencyName. It draws
 * the player's hotbar and main slots as a 4x9 grid, picks a slot on click, and reads quantity and
 * price from two text fields. Confirming sends one CREATE_LISTING action carrying the slot,
 * quantity and price, plus the market query, filter, page and own-only flag from the payload the
 * screen was opened with, then returns to the parent WalletScreen. Cancel, Escape and publish all
 * return to that parent.
 */
package com.mitavex.wallet.gui;

import com.mitavex.wallet.item.WalletItem;
import com.mitavex.wallet.network.WalletActionC2SPacket;
import com.mitavex.wallet.network.WalletActionType;
import com.mitavex.wallet.network.WalletSyncPayload;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

public class MarketCreateListingScreen extends Screen {
    private static final int PANEL_WIDTH = 264;
    private static final int PANEL_HEIGHT = 226;
    private static final int BG = 0xFFF3FAFF;
    private static final int BG_SOFT = 0xFFE8F6FF;
    private static final int BORDER = 0xFF6CC9F0;
    private static final int TEXT = 0xFF233548;
    private static final int TEXT_SOFT = 0xFF4D6A82;

    private final WalletScreen parent;
    /**
     * A snapshot taken when the screen opens. Its market view is echoed back unchanged in the
     * packet.
     */
    private final WalletSyncPayload payload;
    private final String currencyName;

    private EditBox quantityField;
    private EditBox priceField;
    /**
     * An index into the player's Inventory, or -1 when nothing is chosen.
     */
    private int selectedSlot = -1;

    public MarketCreateListingScreen(WalletScreen parent, WalletSyncPayload payload, String currencyName) {
        super(Component.literal("Create Listing"));
        this.parent = parent;
        this.payload = payload;
        this.currencyName = currencyName;
    }

    @Override
    protected void init() {
        int left = left();
        int top = top();

        quantityField = new EditBox(font, left + 18, top + 168, 52, 18, Component.literal("qty"));
        // Both fields start at "1", the lowest value parseLong returns for any parsable input.
        quantityField.setValue("1");
        priceField = new EditBox(font, left + 78, top + 168, 70, 18, Component.literal("price"));
        priceField.setValue("1");

        addRenderableWidget(quantityField);
        addRenderableWidget(priceField);

        addRenderableWidget(Button.builder(Component.literal(confirmLabel()), button -> publish())
            .bounds(left + 156, top + 166, 90, 20)
            .build());
        addRenderableWidget(Button.builder(Component.literal(closeLabel()), button -> closeToParent())
            .bounds(left + 156, top + 192, 90, 18)
            .build());

        // This runs on every init, including after a resize, so a slot the player clicked is
        // replaced by the first sellable stack whenever one exists.
        ensureSelection();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics);
        int left = left();
        int top = top();

        drawPanel(graphics, left, top, PANEL_WIDTH, PANEL_HEIGHT, BG, BORDER);
        drawPanel(graphics, left + 10, top + 10, PANEL_WIDTH - 20, 24, BG_SOFT, BORDER);
        graphics.text(font, titleText(), left + 18, top + 18, 0xFF6CC9F0, false);

        graphics.text(font, hintText(), left + 18, top + 42, TEXT_SOFT, false);
        graphics.text(font, selectedText(), left + 18, top + 54, TEXT, false);

        // The offset (18,72) must match the start point used in mouseClicked.
        renderInventoryGrid(graphics, left + 18, top + 72, mouseX, mouseY);

        graphics.text(font, qtyText(), left + 18, top + 156, TEXT, false);
        graphics.text(font, priceText(), left + 78, top + 156, TEXT, false);
        graphics.text(font, slotWarningText(), left + 18, top + 194, 0xFFB84A4A, false);

        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    private void renderInventoryGrid(GuiGraphicsExtractor graphics, int startX, int startY, int mouseX, int mouseY) {
        Inventory inventory = playerInventory();
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 9; col++) {
                // The bottom row shows the hotbar (slots 0-8), the rows above the main inventory
                int inventorySlot = row == 3 ? col : 9 + row * 9 + col;
                int x = startX + col * 20;
                int y = startY + row * 20;
                boolean selected = inventorySlot == selectedSlot;
                // The selected slot gets the darker border.
                graphics.fill(x - 1, y - 1, x + 17, y + 17, selected ? 0xFF289BCB : 0xFF9FDBF4);
                graphics.fill(x, y, x + 16, y + 16, 0xFFFFFFFF);
                ItemStack stack = inventory.getItem(inventorySlot);
                if (!stack.isEmpty()) {
                    graphics.item(stack, x, y);
                    graphics.renderItemDecorations(font, stack, x, y);
                    if (isMouseOverSlot(mouseX, mouseY, x, y)) {
                        graphics.renderTooltip(font, stack, mouseX, mouseY);
                    }
                }
            }
        }
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        int startX = left() + 18;
        int startY = top() + 72;
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 9; col++) {
                int x = startX + col * 20;
                int y = startY + row * 20;
                if (event.x() >= x && event.x() <= x + 16 && event.y() >= y && event.y() <= y + 16) {
                    selectedSlot = row == 3 ? col : 9 + row * 9 + col;
                    return true;
                }
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public void onClose() {
        // Escape or any other close request goes back to the wallet screen instead of leaving the
        // UI.
        closeToParent();
    }

    private void publish() {
        // Only the absence of a selection or a price that is no whole number blocks sending;
        // sellability of the slot is left to the server.
        long price = parseLong(priceField.getValue(), -1L);
        if (selectedSlot < 0 || price < 0) {
            return;
        }
        // An unparsable quantity falls back to 1, and quantities above Integer.MAX_VALUE are
        // clamped before the int cast. For example, "0" sends 1 and "99999999999" sends
        // 2147483647.
        ClientPacketDistributor.sendToServer(new WalletActionC2SPacket(
            WalletActionType.CREATE_LISTING,
            "",
            payload.marketQuery(),
            payload.marketCurrencyFilter(),
            currencyName,
            payload.marketPage(),
            (int) Math.min(Integer.MAX_VALUE, parseLong(quantityField.getValue(), 1L)),
            selectedSlot,
            payload.ownOnly(),
            0L,
            price
        ));
        // The screen closes right after sending, without waiting for any server reply.
        closeToParent();
    }

    private void ensureSelection() {
        Inventory inventory = playerInventory();
        // Scans the whole container size in index order and takes the first non-empty,
        // non-WalletItem stack; selectedSlot is left unchanged if none is found.
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            if (isSellable(inventory.getItem(slot))) {
                selectedSlot = slot;
                return;
            }
        }
    }

    private Inventory playerInventory() {
        // Minecraft.getInstance().player is used directly, so this screen must only open while a
        // player exists.
        return Minecraft.getInstance().player.getInventory();
    }

    private boolean isSellable(ItemStack stack) {
        // Wallet items are treated as unsellable here; this check drives the warning text and the
        // initial selection.
        return !stack.isEmpty() && !(stack.getItem() instanceof WalletItem);
    }

    private boolean isMouseOverSlot(int mouseX, int mouseY, int x, int y) {
        return mouseX >= x && mouseX <= x + 16 && mouseY >= y && mouseY <= y + 16;
    }

    private void closeToParent() {
        Minecraft.getInstance().gui.setScreen(parent);
    }

    private String titleText() {
        // Only an exact, case-sensitive match on "vip" switches the wording.
        return currencyName.equals("vip") ? "Publicar con VIP" : "Publicar en Mercado";
    }

    private String hintText() {
        return "Selecciona un item de tu inventario.";
    }

    private String selectedText() {
        if (selectedSlot < 0) {
            return "Item: ninguno";
        }
        ItemStack stack = playerInventory().getItem(selectedSlot);
        if (stack.isEmpty()) {
            return "Item: ninguno";
        }
        return "Item: " + shorten(stack.getHoverName().getString(), 24);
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
        // Checks run in order: no slot, an unsellable or empty stack, then an unparsable price.
        // The first failure is shown, and this runs on every frame.
        if (selectedSlot < 0) {
            return "Elige un slot para vender.";
        }
        ItemStack stack = playerInventory().getItem(selectedSlot);
        if (!isSellable(stack)) {
            return "Ese item no se puede vender.";
        }
        if (parseLong(priceField.getValue(), -1L) < 0) {
            return "El precio debe ser un numero entero.";
        }
        return "";
    }

    private int left() {
        return (width - PANEL_WIDTH) / 2;
    }

    private int top() {
        return (height - PANEL_HEIGHT) / 2;
    }

    private long parseLong(String value, long fallback) {
        try {
            // Any parsed value is raised to at least 1, so the fallback is returned only for text
            // that Long.parseLong rejects. For example, "", "2.5" and numbers beyond the long
            // range give the fallback, while "-3" gives 1.
            return Math.max(1L, Long.parseLong(value));
        } catch (NumberFormatException exception) {
            return fallback;
        }
    }

    private String shorten(String value, int maxChars) {
        if (value.length() <= maxChars) {
            return value;
        }
        // Math.max keeps the substring end at zero or above when maxChars is under 3.
        return value.substring(0, Math.max(0, maxChars - 3)) + "...";
    }

    private void drawPanel(GuiGraphicsExtractor graphics, int x, int y, int width, int height, int fill, int border) {
        // Later fills paint over earlier ones. Two crossed border rectangles leave 2-pixel corners
        // cut, the inset fill covers the middle, and the last two strips widen the fill so the top
        // and bottom border are one pixel thick.
        graphics.fill(x + 2, y, x + width - 2, y + height, border);
        graphics.fill(x, y + 2, x + width, y + height - 2, border);
        graphics.fill(x + 2, y + 2, x + width - 2, y + height - 2, fill);
        graphics.fill(x + 1, y + 1, x + width - 1, y + 3, fill);
        graphics.fill(x + 1, y + height - 3, x + width - 1, y + height - 1, fill);
    }
}
