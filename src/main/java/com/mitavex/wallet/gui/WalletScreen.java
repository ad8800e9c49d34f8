package com.mitavex.wallet.gui;

import com.mitavex.api.client.hub.MitavexHub;
import com.mitavex.api.client.ui.MitavexButton;
import com.mitavex.api.client.ui.MitavexUi;
import com.mitavex.wallet.MitavexWalletMod;
import com.mitavex.wallet.item.ModItems;
import com.mitavex.wallet.network.WalletActionC2SPacket;
import com.mitavex.wallet.network.WalletActionType;
import com.mitavex.wallet.network.WalletSyncPayload;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

/**
 * Mitavex Wallet – GUI escalada dentro de un panel fijo.
 *
 * Home: tarjetas de saldos, desglose de monedas sobre la bandeja, botones depositar/retirar y una hilera
 * de botones-icono de los addons instalados. Historial: ultimos movimientos.
 */
public class WalletScreen extends Screen {
    /**
     * Panel size in UI units. Every layout offset is relative to left()/top(), and the whole panel
     * is then scaled.
     */
    private static final int W = 360;
    private static final int H = 294;

    // Tamano de las casillas de addon y posicion relativa de cada hueco de la bandeja de monedas.
    private static final int TILE = 46;
    private static final int TILE_H = 58;
    /**
     * Hole centres as fractions of the tray width, one per denomination in renderBreakdown's
     * order.
     */
    private static final float[] HOLES = {0.1308F, 0.2784F, 0.426F, 0.5736F, 0.7212F, 0.8684F};
    /**
     * Addons beyond the seventh get no tile.
     */
    private static final int MAX_TILES = 7;

    // Sprites del resource pack (assets/nicktalewallet/textures/gui/sprites/wallet/*.png).
    private static final Identifier HEADER     = sprite("wallet/header");
    private static final Identifier CARD       = sprite("wallet/balance");
    private static final Identifier CARD_VIP   = sprite("wallet/balance_vip");
    private static final Identifier TRAY       = sprite("wallet/coin_tray");
    private static final Identifier ADDON      = sprite("wallet/addon");
    private static final Identifier ADDON_HOVER = sprite("wallet/addon_hover");

    private enum Section { HOME, HISTORY }

    // Icono por id de addon.
    private static final Map<String, String> HUB_ICONS = Map.of(
            "nicktaleshops:shop",       "hub/shop",
            "nicktaleshops:market",     "hub/market",
            "nicktalequests:book",      "hub/quests",
            "nicktalegear:auras",       "hub/auras",
            "nicktaletools:blocked",    "hub/blocked",
            "nicktalecrates:crates",    "hub/crates",
            "nicktalecasino:casino",    "hub/casino",
            "nicktaleainpc:npcs",       "hub/npc"
    );

    private static Identifier sprite(String path) {
        return Identifier.fromNamespaceAndPath("nicktalewallet", path);
    }

    /**
     * Seeded from the last sync so the screen shows data before a fresh payload arrives.
     */
    private WalletSyncPayload payload = WalletClientState.latestPayload();
    private Section section = Section.HOME;
    private EditBox amountField;
    private List<MitavexHub.Entry> addons = List.of();
    private int scaledMouseX; // posicion del raton en espacio de escalado (coords de la UI)
    private int scaledMouseY;

    public WalletScreen() {
        super(Component.literal("Mitavex Wallet"));
    }

    @Override
    protected void init() {
        // Created once and kept across init calls, so a resize keeps the typed amount.
        if (amountField == null) {
            amountField = new EditBox(this.font, 0, 0, 80, 14, Component.literal("amount"));
            amountField.setValue("1");
            amountField.setBordered(false); // MitavexUi.textField dibuja su recuadro detras
            amountField.setTextColor(0xFF2A1C10);
            // Twelve characters stay within long range, so digits alone cannot overflow the parse.
            amountField.setMaxLength(12);
        }
        // The addon list is read again on every init.
        this.addons = MitavexHub.entries();
        rebuild();
    }

    public void applyPayload(WalletSyncPayload payload) {
        this.payload = payload;
        rebuild();
    }

    /**
     * clearWidgets also drops the amount field. buildHome adds it back, so it is present only on
     * the home section.
     */
    private void rebuild() {
        clearWidgets();
        int left = left();
        int top = top();

        // Pestanas Inicio / Historial (justo bajo el encabezado).
        addRenderableWidget(new MitavexButton(left + 12, top + 46, 70, 18,
                Component.literal(t("tab.home")), b -> switchSection(Section.HOME))
                .icon("money/wallet").tab(true).selected(section == Section.HOME));
        addRenderableWidget(new MitavexButton(left + 84, top + 46, 76, 18,
                Component.literal(t("tab.history")), b -> switchSection(Section.HISTORY))
                .icon("money/history").tab(true).selected(section == Section.HISTORY));

        // Cerrar (X) arriba a la derecha, a la altura de las pestanas.
        addRenderableWidget(new MitavexButton(left + W - 30, top + 46, 18, 18, Component.empty(), b -> onClose()).icon("close"));

        if (section == Section.HOME) {
            buildHome(left, top);
            // Hilera de botones de addons en el pie (barra inferior).
            int count = Math.min(MAX_TILES, addons.size());
            int gap = 4;
            // Centres the row. With 7 tiles the row is 7·46 + 6·4 = 346 wide, so it starts 7 units
            // in.
            int startX = left + (W - (count * TILE + (count - 1) * gap)) / 2;
            // Must match tilesY in renderHome: these buttons only take clicks, and the tiles are
            // drawn there.
            int tilesY = top + H - TILE_H - 10;
            for (int i = 0; i < count; i++) {
                MitavexHub.Entry entry = addons.get(i);
                // addWidget rather than addRenderableWidget, so the button is never drawn and only
                // catches clicks.
                this.addWidget(Button.builder(Component.literal(labelOf(entry)), b -> openAddon(entry))
                        // solo area de clic: el backplate, el icono y la etiqueta los dibuja renderHome
                        .bounds(startX + i * (TILE + gap), tilesY, TILE, TILE_H)
                        .build());
            }
        } else { // HISTORY
            addRenderableWidget(new MitavexButton(left + W - 96, top + H - 30, 80, 18,
                    Component.literal(t("history.refresh")), b -> requestSync()).icon("arrow_down"));
        }
    }

    private void buildHome(int left, int top) {
        // Campo de cantidad (cuerpo) y botones depositar/retirar (normal + VIP).
        int x = left + 178;
        amountField.setPosition(x + 10, top + 92);
        amountField.setWidth(150);
        this.addRenderableWidget(amountField);

        int bw = 82;
        this.addRenderableWidget(new MitavexButton(x, top + 112, bw, 18, Component.literal(t("deposit.short")), b -> sendAction(WalletActionType.DEPOSIT_NORMAL, 0L)).icon("money/deposit").style(MitavexUi.ButtonStyle.PRIMARY));
        this.addRenderableWidget(new MitavexButton(x + bw + 4, top + 112, bw, 18, Component.literal(t("withdraw.short")), b -> sendAction(WalletActionType.WITHDRAW_NORMAL, amount())).icon("money/withdraw"));
        this.addRenderableWidget(new MitavexButton(x, top + 133, bw, 18, Component.literal(t("deposit.vip.short")), b -> sendAction(WalletActionType.DEPOSIT_VIP, 0L)).icon("money/coin_vip").style(MitavexUi.ButtonStyle.VIP));
        this.addRenderableWidget(new MitavexButton(x + bw + 4, top + 133, bw, 18, Component.literal(t("withdraw.vip.short")), b -> sendAction(WalletActionType.WITHDRAW_VIP, amount())).icon("money/coin_vip"));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Drawn before the pose is pushed, so it covers the whole unscaled screen.
        MitavexUi.backdrop(graphics, this.width, this.height);

        // Escala para que todo encaje. Los widgets se dibujan en espacio de escalado; el raton
        // hay que mapearlo manualmente.
        float scale = scale();
        // The offset centres scaling on the screen. Width 400 at scale 0.5 gives 100, and UI x 200
        // lands at 100 + 200·0.5 = 200.
        double ox = offset(this.width, scale);
        double oy = offset(this.height, scale);
        // Raton en espacio de escala (offset -> ÷scale): así son las coords que reciben hover y clicks.
        this.scaledMouseX = (int) Math.round((mouseX - ox) / scale);
        this.scaledMouseY = (int) Math.round((mouseY - oy) / scale);
        // Must be balanced by the popMatrix below, or later drawing stays scaled.
        graphics.pose().pushMatrix();
        graphics.pose().translate((float) ox, (float) oy);
        graphics.pose().scale(scale, scale);

        int left = left();
        int top = top();

        // === Marco del panel ===
        MitavexUi.panel(graphics, left, top, W, H);

        // Encabezado: letrero "Mitavex Wallet".
        MitavexUi.sprite(graphics, HEADER, left + 60, top + 6, 240, 36);
        MitavexUi.centeredText(graphics, Component.literal("Mitavex Wallet"), left, top + 15, W, 18, 0xFFF9F2E7);

        // Cuerpo.
        MitavexUi.inner(graphics, left + 10, top + 64, W - 20, H - 74);

        if (section == Section.HOME) renderHome(graphics, left, top);
        else renderHistory(graphics, left, top);

        // Widgets en espacio escalado (sus coords no llevan offset).
        super.extractRenderState(graphics, this.scaledMouseX, this.scaledMouseY, partialTick);

        graphics.pose().popMatrix();
    }

    private void renderHome(GuiGraphicsExtractor g, int left, int top) {
        // --- Saldos (tarjetas con bandeja de imagen) ---
        int cx = left + 18;
        // Card text positions assume the 150×40 card sprite.
        MitavexUi.sprite(g, CARD, cx, top + 72, 150, 40);
        g.text(this.font, Component.literal(t("balance.title.normal")), cx + 48, top + 80, 0xFF6B5640, false);
        g.text(this.font, Component.literal(format(payload.normalBalance())), cx + 48, top + 93, 0xFF2A1C10, false);

        MitavexUi.sprite(g, CARD_VIP, cx, top + 116, 150, 40);
        g.text(this.font, Component.literal(t("balance.title.vip")), cx + 30, top + 123, 0xFFE9D8FF, false);
        g.text(this.font, Component.literal(format(payload.vipBalance())), cx + 30, top + 136, 0xFFF9F2E7, false);

        // --- Cantidad (EditBox sobre su recuadro). Al lado de las tarjetas ---
        int x = left + 178;
        g.text(this.font, Component.literal(t("withdraw.amount")), x, top + 74, 0xFF6B5640, false);
        MitavexUi.textField(g, x, top + 86, 168, 20);

        // --- Monedas: bandeja con el desglose de la cantidad y su titulo encima ---
        int trayW = 156;
        int trayH = 47;
        int trayX = left + 18;
        int trayY = top + 170;
        MitavexUi.sprite(g, TRAY, trayX, trayY, trayW, trayH);
        // The breakdown follows the typed amount live; invalid input shows the breakdown of 1.
        renderBreakdown(g, trayX, trayY, amount());
        g.text(this.font, Component.literal(t("withdraw.breakdown.title")), left + 20, top + 160, 0xFF6B5640, false);

        // --- Hilera de botones de addon (en el espacio bajo la bandeja) ---
        int count = Math.min(MAX_TILES, addons.size());
        int tilesY = top + H - TILE_H - 10;
        MitavexUi.divider(g, left + 20, tilesY - 8, W - 40);
        // With no addons a notice replaces the row, and rebuild adds no click buttons either.
        if (count == 0) {
            MitavexUi.centeredText(g, Component.literal(t("home.addons.none")), left, tilesY + 16, W, 10, 0xFF6B5640);
        } else {
            int gap = 4;
            int startX = left + (W - (count * TILE + (count - 1) * gap)) / 2;
            for (int i = 0; i < count; i++) {
                MitavexHub.Entry entry = addons.get(i);
                int tx = startX + i * (TILE + gap);
                boolean hover = inside(scaledMouseX, scaledMouseY, tx, tilesY, TILE, TILE_H);
                // A hovered tile is lifted 2 units, but its click area in rebuild stays at tilesY.
                int ty = tilesY + (hover ? -2 : 0);
                // fondo = backplate normal, o resaltado en hover
                MitavexUi.sprite(g, hover ? ADDON_HOVER : ADDON, tx, ty, TILE, TILE_H);
                // icono centrado sobre el backplate (icono del hub, o el item del addon de respaldo)
                String icon = HUB_ICONS.get(entry.id());
                if (icon != null) MitavexUi.iconAt(g, icon, tx + (TILE - 24) / 2, ty + 14, 24);
                else g.item(safeIcon(entry), tx + (TILE - 16) / 2, ty + 18);
                // etiqueta centrada sobre la barra clara del backplate (trimmeada si es más ancha)
                String label = trimTo(labelOf(entry), TILE - 4);
                // The label bar sits at 70% of the tile height and is 12% tall: 41 and 7 for a
                // height of 58.
                int barTop = ty + Math.round(TILE_H * 0.7F);
                int barH = Math.round(TILE_H * 0.12F);
                g.text(this.font, Component.literal(label), tx + (TILE - this.font.width(label)) / 2, barTop + (barH - 7) / 2 - 1, hover ? 0xFF3A2208 : 0xFF2A1C10, false);
            }
        }
    }

    private void renderHistory(GuiGraphicsExtractor g, int left, int top) {
        g.text(this.font, Component.literal(t("history.title")), left + 20, top + 72, 0xFF8A5A1C, false);
        List<String> lines = payload.history();
        if (lines.isEmpty()) {
            g.text(this.font, Component.literal(t("history.none")), left + 20, top + 92, 0xFF6B5640, false);
            return;
        }
        int y = top + 88;
        // At most 11 rows, 14 units apart, so the last row is at top + 228.
        int max = 11;
        for (int i = 0; i < Math.min(max, lines.size()); i++) {
            String line = lines.get(i);
            // Any line containing "+" counts as income and gets green text and the deposit icon.
            boolean income = line.contains("+");
            MitavexUi.iconAt(g, income ? "money/deposit" : "money/withdraw", left + 20, y - 2, 12);
            g.text(this.font, Component.literal(trimTo(line, 300)), left + 36, y, income ? 0xFF2E7D4F : 0xFF2A1C10, false);
            y += 14;
        }
    }

    // Desglose: cuantas monedas de cada valor forman la cantidad, una moneda por hueco de la bandeja
    // (HOLES escalados al ancho de la bandeja).
    private void renderBreakdown(GuiGraphicsExtractor g, int x, int y, long amount) {
        // Greedy split from the largest coin down. Example: 12345 gives 0, 1, 2, 3, 4 and 5 coins.
        long[] values = {100_000L, 10_000L, 1_000L, 100L, 10L, 1L};
        ItemStack[] coins = {
                new ItemStack(ModItems.NETHERITE_COIN.get()),
                new ItemStack(ModItems.EMERALD_COIN.get()),
                new ItemStack(ModItems.DIAMOND_COIN.get()),
                new ItemStack(ModItems.GOLD_COIN.get()),
                new ItemStack(ModItems.SILVER_COIN.get()),
                new ItemStack(ModItems.COPPER_COIN.get()),
        };
        long rest = amount;
        for (int i = 0; i < values.length; i++) {
            long count = rest / values[i];
            rest %= values[i];
            // 156 matches trayW in renderHome. For the first hole, round(156·0.1308) = 20, so the
            // item sits at x + 12.
            int cx = x + Math.round(156f * HOLES[i]) - 8; // centra el item de 16px en el hueco
            g.item(coins[i], cx, y + 15);
            if (count > 0) {
                // Only the largest coin can pass 999, because the remainder is below 100000 for
                // every other coin.
                String n = count > 999 ? "999+" : String.valueOf(count);
                // The count is right-aligned to one unit past the coin's edge and drawn with a
                // shadow.
                g.text(this.font, Component.literal(n), cx + 17 - this.font.width(n), y + 24, 0xFFFFFFFF, true);
            }
        }
    }

    // Clics: el motor entrega coords de pantalla (UNESCALADAS) mientras el escalado convierte a
    // coords de UI. Mapeamos (screen - offset)/scale, devolviendo coords de UI (ver scaledMouseX).
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Same mapping as in rendering, (screen − offset) / scale, so clicks hit what was drawn.
        float scale = scale();
        int mx = (int) Math.round((event.x() - offset(this.width, scale)) / scale);
        int my = (int) Math.round((event.y() - offset(this.height, scale)) / scale);
        return super.mouseClicked(new MouseButtonEvent(mx, my, event.buttonInfo()), doubleClick);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        float scale = scale();
        return super.mouseReleased(new MouseButtonEvent(
                (event.x() - offset(this.width, scale)) / scale,
                (event.y() - offset(this.height, scale)) / scale, event.buttonInfo()));
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        float scale = scale();
        return super.mouseScrolled((mouseX - offset(this.width, scale)) / scale,
                (mouseY - offset(this.height, scale)) / scale, scrollX, scrollY);
    }

    private void openAddon(MitavexHub.Entry entry) {
        try {
            // Addon failures are logged and the wallet stays open.
            entry.open().run();
        } catch (RuntimeException exception) {
            MitavexWalletMod.LOGGER.error("Could not open addon menu {}", entry.id(), exception);
        }
    }

    private static ItemStack safeIcon(MitavexHub.Entry entry) {
        try {
            // Falls back to an empty stack, which draws nothing.
            return entry.icon().get();
        } catch (RuntimeException exception) {
            return ItemStack.EMPTY;
        }
    }

    private static String labelOf(MitavexHub.Entry entry) {
        try {
            // Falls back to the raw id.
            return entry.label().get().getString();
        } catch (RuntimeException exception) {
            return entry.id();
        }
    }

    private void switchSection(Section target) {
        this.section = target;
        // Tab selection is fixed when the widgets are built, so switching needs a rebuild.
        rebuild();
    }

    private long amount() {
        // Empty input, non-numeric text or anything below 1 gives 1; "-5" becomes 1.
        try { return Math.max(1L, Long.parseLong(amountField.getValue().trim())); } catch (Exception ignored) { return 1L; }
    }

    private static String format(long value) {
        // Locale.ROOT groups with commas, which are then turned into dots: 1234567 becomes
        // "1.234.567".
        return String.format(Locale.ROOT, "%,d", value).replace(',', '.');
    }

    private void sendAction(WalletActionType type, long amount) {
        // Deposits pass 0 as the amount; only withdrawals carry the field's value.
        ClientPacketDistributor.sendToServer(new WalletActionC2SPacket(type, "", "", "", "", 0, 0, -1, false, amount, 0L));
    }

    private void requestSync() {
        sendAction(WalletActionType.REQUEST_SYNC, 0L);
    }

    private String t(String key, Object... args) {
        return WalletTexts.text(WalletClientState.language(), key, args);
    }

    private String trimTo(String value, int maxWidth) {
        // Null becomes an empty string; text that already fits is returned as is.
        if (value == null || this.font.width(value) <= maxWidth) return value == null ? "" : value;
        int length = value.length();
        while (length > 1 && this.font.width(value.substring(0, length) + "..") > maxWidth) length--;
        // Shrinks until the text plus ".." fits, but keeps at least one character, so the result
        // can still be wider.
        return value.substring(0, length) + "..";
    }

    private static boolean inside(int mx, int my, int x, int y, int w, int h) {
        // Right and bottom edges are exclusive.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    // Geometría: todo se dibuja dentro de un panel W×H y luego se escala.
    private int left() { return (width - W) / 2; }
    /**
     * Computed from the unscaled screen size; because scaling is centred, the panel stays centred.
     */
    private int top()  { return (height - H) / 2; }

    private float scale() {
        return ScreenFit.scale(width, height, W, H);
    }

    private static double offset(int size, float scale) {
        return (size - size * scale) / 2.0;
    }
}
