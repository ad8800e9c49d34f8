/*
 * Draws a quest book screen that shows the quests from the latest wallet sync payload, sorted into
 * category tabs and split into pages of eight, with a detail panel and an optional full-text
 * overlay. Every user action either changes local view state (category, page, selection, overlay
 * flag) and calls rebuild, or sends a wallet action packet to the server and waits for a fresh
 * payload to arrive through applyPayload. All widgets sit in unscaled panel coordinates. Rendering
 * scales them about the screen centre, and each mouse handler applies the inverse transform, so
 * hits line up with what is drawn.
 */
package com.mitavex.wallet.gui;

import com.mitavex.wallet.network.QuestViewPayload;
import com.mitavex.wallet.network.WalletActionC2SPacket;
import com.mitavex.wallet.network.WalletActionType;
import com.mitavex.wallet.network.WalletSyncPayload;
import com.mitavex.wallet.quest.QuestCategory;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

public class QuestBookScreen extends Screen {
    /**
     * Rows are 16 px apart from top+80 and 14 px tall, so the eighth row ends at top+206, the same
     * row as the pager and claim buttons.
     */
    private static final int PAGE_SIZE = 8;
    private static final int BG_LIGHT = 0xFFF8FCFF;
    private static final int BG_PANEL = 0xFFEAF7FF;
    private static final int ACCENT = 0xFF6CC9F0;
    private static final int ACCENT_DARK = 0xFF289BCB;
    private static final int TEXT = 0xFF233548;
    private static final int TEXT_SOFT = 0xFF4D6A82;

    private final Screen parent;
    /**
     * Starts as the cached client snapshot so the first frame has data; applyPayload replaces it
     * later. Every packet below copies its market fields from this object.
     */
    private WalletSyncPayload payload = WalletClientState.latestPayload();
    private QuestCategory category = QuestCategory.DAILY;
    /**
     * Cleared when the category or page changes; ensureSelection then picks the first visible row.
     */
    private String selectedQuestId = "";
    private int page = 0;
    /**
     * While true, the overlay is drawn last and mouseClicked consumes every click.
     */
    private boolean showFullMessage = false;

    public QuestBookScreen(Screen parent) {
        super(Component.literal("Quest Book"));
        // Kept so onClose can return to the screen this one was opened from.
        this.parent = parent;
    }

    @Override
    protected void init() {
        // Screen calls init when the screen opens and again on every resize, so both packets are
        // resent each time. The packet echoes the payload's market query, currency filter, page
        // and own-only flag. Building the widgets before the sync request shows the cached data at
        // once.
        ClientPacketDistributor.sendToServer(new WalletActionC2SPacket(WalletActionType.OPEN_QUEST_BOOK, "", payload.marketQuery(), payload.marketCurrencyFilter(), "", payload.marketPage(), 0, -1, payload.ownOnly(), 0L, 0L));
        rebuild();
        requestSync();
    }

    /**
     * Besides the visible list, rebuild refreshes the pin, HUD, size, opacity and UI button
     * labels, which are read only when the widgets are created.
     */
    public void applyPayload(WalletSyncPayload payload) {
        this.payload = payload;
        ensureSelection();
        rebuild();
    }

    /**
     * Drops every widget and recreates it, because button labels are fixed when a widget is built.
     * Any change to the selection or to the payload must pass through here for the labels to
     * update. ensureSelection runs first so pinLabel sees a valid selection.
     */
    private void rebuild() {
        this.clearWidgets();
        ensureSelection();
        int left = left();
        int top = top();
        int detailX = detailPanelX(left);
        // The lower control rows follow panelHeight. At the default size (306) the controls start
        // at top+248 and the last row at top+272, ending at top+290, inside the detail panel that
        // ends at top+294.
        int detailBottomRow = detailControlsTop(top);
        int detailLastRow = detailBottomRow + 24;
        int detailWidth = detailPanelWidth();
        // The five tabs are 68 px wide on a 72 px stride starting at left+12. The last one ends at
        // left+368, which fits the narrowest panel (448).
        this.addRenderableWidget(Button.builder(Component.literal(tabLabel(QuestCategory.DAILY)), button -> switchCategory(QuestCategory.DAILY)).bounds(left + 12, top + 12, 68, 20).build());
        this.addRenderableWidget(Button.builder(Component.literal(tabLabel(QuestCategory.WEEKLY)), button -> switchCategory(QuestCategory.WEEKLY)).bounds(left + 84, top + 12, 68, 20).build());
        this.addRenderableWidget(Button.builder(Component.literal(tabLabel(QuestCategory.MONTHLY)), button -> switchCategory(QuestCategory.MONTHLY)).bounds(left + 156, top + 12, 68, 20).build());
        this.addRenderableWidget(Button.builder(Component.literal(tabLabel(QuestCategory.HUNTING)), button -> switchCategory(QuestCategory.HUNTING)).bounds(left + 228, top + 12, 68, 20).build());
        this.addRenderableWidget(Button.builder(Component.literal(tabLabel(QuestCategory.SPECIAL)), button -> switchCategory(QuestCategory.SPECIAL)).bounds(left + 300, top + 12, 68, 20).build());
        // The pager sits at a fixed top+206 at every UI level, directly under the eighth list row.
        this.addRenderableWidget(Button.builder(Component.literal("<"), button -> changePage(-1)).bounds(left + 118, top + 206, 20, 18).build());
        this.addRenderableWidget(Button.builder(Component.literal(">"), button -> changePage(1)).bounds(left + 140, top + 206, 20, 18).build());
        // View and pin split the detail width: each is max(64, (w-34)/2). For w=250 each is 108
        // px, with view at +10 and pin at +129. For w=190 each is 78 px, at +10 and +99.
        this.addRenderableWidget(Button.builder(Component.literal(viewLabel()), button -> openFullMessage()).bounds(detailX + 10, detailBottomRow, Math.max(64, (detailWidth - 34) / 2), 18).build());
        this.addRenderableWidget(Button.builder(Component.literal(pinLabel()), button -> togglePinned()).bounds(detailX + detailWidth / 2 + 4, detailBottomRow, Math.max(64, (detailWidth - 34) / 2), 18).build());
        // The mini buttons use fixed offsets. The last one ends at detailX+174, which still fits
        // the narrowest detail panel (190).
        this.addRenderableWidget(Button.builder(Component.literal(closeMiniLabel()), button -> this.onClose()).bounds(detailX + 10, detailLastRow, 24, 18).build());
        this.addRenderableWidget(Button.builder(Component.literal(hudLabel()), button -> cycleHudPosition()).bounds(detailX + 36, detailLastRow, 36, 18).build());
        this.addRenderableWidget(Button.builder(Component.literal(sizeLabel()), button -> cycleHudSize()).bounds(detailX + 76, detailLastRow, 36, 18).build());
        this.addRenderableWidget(Button.builder(Component.literal(uiLabel()), button -> cycleUiScale()).bounds(detailX + 116, detailLastRow, 30, 18).build());
        this.addRenderableWidget(Button.builder(Component.literal(transparencyLabel()), button -> cycleHudOpacity()).bounds(detailX + 150, detailLastRow, 24, 18).build());
        // The claim button is always present; claimSelected ignores presses unless the selected
        // quest is completed and not yet claimed.
        this.addRenderableWidget(Button.builder(Component.literal(claimLabel()), button -> claimSelected()).bounds(left + 168, top + 206, 70, 18).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        this.renderBackground(graphics);
        float scale = uiScaleFactor();
        // The offset keeps the centre fixed. For width 400 and scale 1.2, offsetX = (400-480)/2 =
        // -40, so panel x 200 draws at -40+240 = 200.
        double offsetX = scaledOffsetX(scale);
        double offsetY = scaledOffsetY(scale);
        // This is the inverse of the pose. With the same numbers, mouse x 200 maps to (200+40)/1.2
        // = 200, and mouse x 80 maps to 100.
        int scaledMouseX = transformMouseX(mouseX, scale, offsetX);
        int scaledMouseY = transformMouseY(mouseY, scale, offsetY);
        graphics.pose().pushMatrix();
        graphics.pose().translate((float) offsetX, (float) offsetY);
        graphics.pose().scale(scale, scale);
        int left = left();
        int top = top();
        drawPanel(graphics, left, top, panelWidth(), panelHeight(), BG_LIGHT, ACCENT);
        drawPanel(graphics, left + 12, top + 42, listPanelWidth(), panelHeight() - 54, BG_PANEL, ACCENT);
        drawPanel(graphics, detailPanelX(left), top + 42, detailPanelWidth(), panelHeight() - 54, BG_PANEL, ACCENT);
        graphics.text(this.font, titleText(), left + 20, top + 50, ACCENT_DARK, false);
        graphics.text(this.font, hintText(), left + 20, top + 62, TEXT_SOFT, false);
        // Shares the pager's row at top+210, to the left of the buttons at left+118.
        graphics.text(this.font, pageLabel(), left + 20, top + 210, TEXT_SOFT, false);
        renderQuestList(graphics, left, top);
        renderQuestDetails(graphics, left, top, scaledMouseX, scaledMouseY);
        super.extractRenderState(graphics, scaledMouseX, scaledMouseY, partialTick);
        if (showFullMessage) {
            renderFullMessageOverlay(graphics, scaledMouseX, scaledMouseY);
        }
        graphics.pose().popMatrix();
    }

    /**
     * Draws only the current page. The highlight strip and the pinned star share the left edge at
     * left+18, so a selected pinned row shows the star over the accent bar.
     */
    private void renderQuestList(GuiGraphicsExtractor graphics, int left, int top) {
        List<QuestViewPayload> quests = pagedQuests();
        if (quests.isEmpty()) {
            graphics.text(this.font, emptyLabel(), left + 22, top + 92, TEXT_SOFT, false);
            return;
        }
        for (int index = 0; index < quests.size(); index++) {
            QuestViewPayload quest = quests.get(index);
            // This row geometry must match the hit test in mouseClicked, or clicks would select
            // the wrong row.
            int rowY = top + 80 + index * 16;
            if (quest.id().equals(selectedQuestId)) {
                graphics.fill(left + 18, rowY, left + 18 + listRowWidth(), rowY + 14, 0x553DC8F0);
                graphics.fill(left + 18, rowY, left + 22, rowY + 14, ACCENT_DARK);
            }
            graphics.item(iconFor(quest), left + 24, rowY - 1);
            if (quest.pinned()) {
                graphics.text(this.font, "*", left + 18, rowY + 1, ACCENT_DARK, false);
            }
            // The name is cut by character count, not pixel width, to keep it clear of the
            // progress column.
            graphics.text(this.font, shorten(quest.name(), 16), left + 44, rowY + 1, TEXT, false);
            graphics.text(this.font, quest.progress() + "/" + quest.targetAmount(), left + progressX(), rowY + 1, TEXT_SOFT, false);
            graphics.text(this.font, quest.normalReward() + " N", left + rewardX(), rowY + 1, ACCENT_DARK, false);
        }
    }

    /**
     * Looks the selection up in the whole category rather than the current page, though
     * ensureSelection normally keeps the two in step. The icon tooltip uses the already-scaled
     * mouse coordinates.
     */
    private void renderQuestDetails(GuiGraphicsExtractor graphics, int left, int top, int mouseX, int mouseY) {
        QuestViewPayload quest = selectedQuest();
        int detailX = detailPanelX(left);
        graphics.text(this.font, detailTitle(), detailX + 10, top + 50, ACCENT_DARK, false);
        if (quest == null) {
            graphics.text(this.font, emptyDetailLabel(), detailX + 10, top + 96, TEXT_SOFT, false);
            return;
        }
        ItemStack icon = iconFor(quest);
        int iconX = detailX + (detailPanelWidth() - 16) / 2;
        graphics.item(icon, iconX, top + 70);
        if (isWithin(mouseX, mouseY, iconX, top + 70, 16, 16)) {
            graphics.renderTooltip(this.font, icon, mouseX, mouseY);
        }
        int textX = detailX + 10;
        graphics.text(this.font, shorten(quest.name(), detailNameTrim()), textX, top + 94, TEXT, false);
        graphics.text(this.font, progressLabel(quest), textX, top + 106, TEXT_SOFT, false);
        graphics.text(this.font, rewardLabel(quest), textX, top + 118, ACCENT_DARK, false);
        graphics.text(this.font, resetLabel(quest), textX, top + 130, TEXT_SOFT, false);
        // The colour follows the same precedence as stateLabel: a claimed quest wins over a
        // completed one.
        graphics.text(this.font, stateLabel(quest), textX, top + 142, quest.claimed() ? 0xFF6B9C6B : (quest.completed() ? ACCENT_DARK : TEXT_SOFT), false);
        graphics.text(this.font, pinnedLabel(quest), textX, top + 154, quest.pinned() ? ACCENT_DARK : TEXT_SOFT, false);
        // The preview is anchored 92 px left of the panel's right edge and 36 px above the control
        // rows, so it moves with the UI level.
        PinnedQuestOverlay.renderPreview(graphics, quest, detailX + detailPanelWidth() - 92, detailControlsTop(top) - 36);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        float scale = uiScaleFactor();
        int scaledMouseX = transformMouseX(event.x(), scale, scaledOffsetX(scale));
        int scaledMouseY = transformMouseY(event.y(), scale, scaledOffsetY(scale));
        if (showFullMessage) {
            if (isWithinMessageClose(scaledMouseX, scaledMouseY)) {
                showFullMessage = false;
                return true;
            }
            return true;
        }
        int left = left();
        int top = top();
        List<QuestViewPayload> quests = pagedQuests();
        for (int index = 0; index < quests.size(); index++) {
            int rowY = top + 80 + index * 16;
            if (isWithin(scaledMouseX, scaledMouseY, left + 18, rowY, listRowWidth(), 14)) {
                selectedQuestId = quests.get(index).id();
                rebuild();
                return true;
            }
        }
        return super.mouseClicked(new MouseButtonEvent(scaledMouseX, scaledMouseY, event.buttonInfo()), doubleClick);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        float scale = uiScaleFactor();
        return super.mouseReleased(new MouseButtonEvent(transformMouseX(event.x(), scale, scaledOffsetX(scale)), transformMouseY(event.y(), scale, scaledOffsetY(scale)), event.buttonInfo()));
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        float scale = uiScaleFactor();
        // Drag deltas are divided by the scale: a 12 px move on screen at scale 1.2 is 10 px in
        // panel space.
        return super.mouseDragged(new MouseButtonEvent(transformMouseX(event.x(), scale, scaledOffsetX(scale)), transformMouseY(event.y(), scale, scaledOffsetY(scale)), event.buttonInfo()), dragX / scale, dragY / scale);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        float scale = uiScaleFactor();
        return super.mouseScrolled(transformMouseX(mouseX, scale, scaledOffsetX(scale)), transformMouseY(mouseY, scale, scaledOffsetY(scale)), scrollX, scrollY);
    }

    @Override
    public void onClose() {
        // Returns to the parent screen instead of closing to the game.
        Minecraft.getInstance().gui.setScreen(parent);
    }

    /**
     * Resets page, selection and overlay; ensureSelection inside rebuild then selects the first
     * quest of the new tab.
     */
    private void switchCategory(QuestCategory category) {
        this.category = category;
        this.page = 0;
        this.selectedQuestId = "";
        this.showFullMessage = false;
        rebuild();
    }

    /**
     * Clamps to [0, pageCount-1]. With 17 quests there are 3 pages, so pressing ">" on page index
     * 2 keeps it at 2. Clearing the selection makes ensureSelection pick the first row of the
     * page.
     */
    private void changePage(int delta) {
        int maxPage = Math.max(0, pageCount() - 1);
        page = Math.max(0, Math.min(maxPage, page + delta));
        selectedQuestId = "";
        showFullMessage = false;
        ensureSelection();
        rebuild();
    }

    /**
     * Only sets the flag; the overlay is drawn each frame, so no rebuild is needed.
     */
    private void openFullMessage() {
        if (selectedQuest() != null) {
            showFullMessage = true;
        }
    }

    /**
     * Only sends the request. The button label changes when a new payload arrives and applyPayload
     * rebuilds.
     */
    private void togglePinned() {
        QuestViewPayload quest = selectedQuest();
        if (quest == null) {
            return;
        }
        ClientPacketDistributor.sendToServer(new WalletActionC2SPacket(WalletActionType.TOGGLE_PINNED_QUEST, quest.id(), payload.marketQuery(), payload.marketCurrencyFilter(), "", payload.marketPage(), 0, -1, payload.ownOnly(), 0L, 0L));
    }

    private void cycleUiScale() {
        // Cycles levels 1 to 5 and wraps, so 3 becomes 4 and 5 becomes 1. The new level goes in
        // the first numeric field, and nothing changes locally until client state reflects it.
        int next = WalletClientState.uiScaleLevel() >= 5 ? 1 : WalletClientState.uiScaleLevel() + 1;
        ClientPacketDistributor.sendToServer(new WalletActionC2SPacket(WalletActionType.SET_UI_SCALE, "", payload.marketQuery(), payload.marketCurrencyFilter(), "", payload.marketPage(), 0, -1, payload.ownOnly(), next, 0L));
    }

    private void cycleHudPosition() {
        // The next ordinal wraps to the first after the last, and the next ordinal is what gets
        // sent. The same pattern is used for size and opacity below.
        QuestHudPosition current = QuestHudPosition.byCode(payload.questHudPosition());
        int next = (current.ordinal() + 1) % QuestHudPosition.values().length;
        ClientPacketDistributor.sendToServer(new WalletActionC2SPacket(WalletActionType.SET_QUEST_HUD_POSITION, "", payload.marketQuery(), payload.marketCurrencyFilter(), "", payload.marketPage(), 0, -1, payload.ownOnly(), next, 0L));
    }

    private void cycleHudSize() {
        QuestHudSize current = QuestHudSize.byCode(payload.questHudSize());
        int next = (current.ordinal() + 1) % QuestHudSize.values().length;
        ClientPacketDistributor.sendToServer(new WalletActionC2SPacket(WalletActionType.SET_QUEST_HUD_SIZE, "", payload.marketQuery(), payload.marketCurrencyFilter(), "", payload.marketPage(), 0, -1, payload.ownOnly(), next, 0L));
    }

    private void cycleHudOpacity() {
        QuestHudOpacity current = QuestHudOpacity.byCode(payload.questHudOpacity());
        int next = (current.ordinal() + 1) % QuestHudOpacity.values().length;
        ClientPacketDistributor.sendToServer(new WalletActionC2SPacket(WalletActionType.SET_QUEST_HUD_OPACITY, "", payload.marketQuery(), payload.marketCurrencyFilter(), "", payload.marketPage(), 0, -1, payload.ownOnly(), next, 0L));
    }

    /**
     * The guard matches stateLabel's states, so only a completed, unclaimed quest is sent. The
     * sync request that follows asks for the updated quest and coin state.
     */
    private void claimSelected() {
        QuestViewPayload quest = selectedQuest();
        if (quest == null || !quest.completed() || quest.claimed()) {
            return;
        }
        ClientPacketDistributor.sendToServer(new WalletActionC2SPacket(WalletActionType.CLAIM_QUEST, quest.id(), payload.marketQuery(), payload.marketCurrencyFilter(), "", payload.marketPage(), 0, -1, payload.ownOnly(), 0L, 0L));
        requestSync();
    }

    private void requestSync() {
        ClientPacketDistributor.sendToServer(WalletActionC2SPacket.sync(payload.marketQuery(), payload.marketCurrencyFilter(), payload.marketPage(), payload.ownOnly()));
    }

    /**
     * Clamps the page first because a new payload can shrink the category. A selection that sits
     * on another page counts as missing here, so the first row of the current page replaces it. An
     * empty page leaves the selection as it is.
     */
    private void ensureSelection() {
        int maxPage = Math.max(0, pageCount() - 1);
        if (page > maxPage) {
            page = maxPage;
        }
        if (pagedSelectedQuest() == null && !pagedQuests().isEmpty()) {
            selectedQuestId = pagedQuests().get(0).id();
        }
    }

    /**
     * Recomputed from the payload on every call, keeping payload order, so several calls per frame
     * all see the same list.
     */
    private List<QuestViewPayload> filteredQuests() {
        return payload.questViews().stream().filter(view -> view.category() == category).toList();
    }

    /**
     * Both bounds are clamped, so a page past the end yields an empty list instead of throwing.
     * With 10 quests, page 1 covers indices 8 to 10 (2 rows) and page 2 covers 10 to 10 (empty).
     */
    private List<QuestViewPayload> pagedQuests() {
        List<QuestViewPayload> quests = filteredQuests();
        int from = Math.min(page * PAGE_SIZE, quests.size());
        int to = Math.min(from + PAGE_SIZE, quests.size());
        return quests.subList(from, to);
    }

    /**
     * Returns null when the id is not in the current category, which every caller treats as "no
     * selection".
     */
    private QuestViewPayload selectedQuest() {
        return filteredQuests().stream().filter(view -> view.id().equals(selectedQuestId)).findFirst().orElse(null);
    }

    private QuestViewPayload pagedSelectedQuest() {
        return pagedQuests().stream().filter(view -> view.id().equals(selectedQuestId)).findFirst().orElse(null);
    }

    /**
     * Falls back to a writable book when the icon id is blank or resolves to null or air.
     */
    private ItemStack iconFor(QuestViewPayload view) {
        if (view.icon() != null && !view.icon().isBlank()) {
            Item item = BuiltInRegistries.ITEM.getValue(Identifier.tryParse(view.icon()));
            if (item != null && item != Items.AIR) {
                return new ItemStack(item);
            }
        }
        return new ItemStack(Items.WRITABLE_BOOK);
    }

    private String titleText() {
        // The language is read on every call, so drawn text switches on the next frame. Button
        // labels switch only after the next rebuild.
        return WalletClientState.language() == WalletLanguage.ES ? "Libro de misiones" : "Quest Book";
    }

    private String hintText() {
        return WalletClientState.language() == WalletLanguage.ES ? "Completa encargos para ganar monedas." : "Complete contracts to earn coins.";
    }

    private String detailTitle() {
        return WalletClientState.language() == WalletLanguage.ES ? "Detalles" : "Details";
    }

    private String emptyDetailLabel() {
        return WalletClientState.language() == WalletLanguage.ES ? "Selecciona una mision." : "Select a quest.";
    }

    private String emptyLabel() {
        return WalletClientState.language() == WalletLanguage.ES ? "Sin misiones en esta categoria." : "No quests in this category.";
    }

    /**
     * Used only by the overlay's hand-drawn close box, not by a widget.
     */
    private String closeLabel() {
        return WalletClientState.language() == WalletLanguage.ES ? "Cerrar" : "Close";
    }

    private String closeMiniLabel() {
        return "X";
    }

    private String viewLabel() {
        return WalletClientState.language() == WalletLanguage.ES ? "Ver +" : "View +";
    }

    private String pinLabel() {
        // Reads the pinned flag from the current payload, so it stays correct only because
        // applyPayload rebuilds the widgets.
        QuestViewPayload quest = selectedQuest();
        if (quest != null && quest.pinned()) {
            return WalletClientState.language() == WalletLanguage.ES ? "Soltar" : "Unpin";
        }
        return WalletClientState.language() == WalletLanguage.ES ? "Fijar" : "Pin";
    }

    private String hudLabel() {
        // The labels are short enough for a 36 px button. Any code that does not match a listed
        // case falls to the default label.
        return switch (QuestHudPosition.byCode(payload.questHudPosition())) {
            case TOP_RIGHT -> WalletClientState.language() == WalletLanguage.ES ? "SupD" : "TopR";
            case LEFT_CENTER -> WalletClientState.language() == WalletLanguage.ES ? "Izq" : "Left";
            case BOTTOM_LEFT -> WalletClientState.language() == WalletLanguage.ES ? "InfI" : "BotL";
            case BOTTOM_RIGHT -> WalletClientState.language() == WalletLanguage.ES ? "InfD" : "BotR";
            default -> WalletClientState.language() == WalletLanguage.ES ? "SupI" : "TopL";
        };
    }

    private String sizeLabel() {
        return switch (QuestHudSize.byCode(payload.questHudSize())) {
            case SMALL -> WalletClientState.language() == WalletLanguage.ES ? "Peq" : "Sml";
            case LARGE -> WalletClientState.language() == WalletLanguage.ES ? "Gra" : "Lrg";
            default -> WalletClientState.language() == WalletLanguage.ES ? "Med" : "Med";
        };
    }

    private String uiLabel() {
        return "U" + WalletClientState.uiScaleLevel();
    }

    private String transparencyLabel() {
        // Any opacity level not listed shows "Sol".
        return switch (QuestHudOpacity.byCode(payload.questHudOpacity())) {
            case OPACITY_75 -> "75";
            case OPACITY_50 -> "50";
            case OPACITY_25 -> "25";
            case OPACITY_10 -> "10";
            case OPACITY_5 -> "5";
            case OPACITY_3 -> "3";
            case OPACITY_1 -> "1";
            default -> WalletClientState.language() == WalletLanguage.ES ? "Sol" : "Sol";
        };
    }

    private String pinnedLabel(QuestViewPayload view) {
        return view.pinned()
                ? (WalletClientState.language() == WalletLanguage.ES ? "Fijada" : "Pinned")
                : (WalletClientState.language() == WalletLanguage.ES ? "No fijada" : "Not pinned");
    }

    private String claimLabel() {
        return WalletClientState.language() == WalletLanguage.ES ? "Reclamar" : "Claim";
    }

    private String progressLabel(QuestViewPayload view) {
        return (WalletClientState.language() == WalletLanguage.ES ? "Progreso: " : "Progress: ") + view.progress() + "/" + view.targetAmount();
    }

    private String rewardLabel(QuestViewPayload view) {
        return (WalletClientState.language() == WalletLanguage.ES ? "Recompensa: " : "Reward: ") + view.normalReward() + " N";
    }

    private String resetLabel(QuestViewPayload view) {
        return "Reset: " + view.timeLabel();
    }

    private String stateLabel(QuestViewPayload view) {
        if (view.claimed()) {
            return WalletClientState.language() == WalletLanguage.ES ? "Estado: reclamada" : "State: claimed";
        }
        if (view.completed()) {
            return WalletClientState.language() == WalletLanguage.ES ? "Estado: completada" : "State: completed";
        }
        return WalletClientState.language() == WalletLanguage.ES ? "Estado: en progreso" : "State: in progress";
    }

    private String tabLabel(QuestCategory category) {
        return switch (category) {
            case DAILY -> WalletClientState.language() == WalletLanguage.ES ? "Diarias" : "Daily";
            case WEEKLY -> WalletClientState.language() == WalletLanguage.ES ? "Seman." : "Weekly";
            case MONTHLY -> WalletClientState.language() == WalletLanguage.ES ? "Mensual" : "Monthly";
            case HUNTING -> WalletClientState.language() == WalletLanguage.ES ? "Caceria" : "Hunting";
            case SPECIAL -> WalletClientState.language() == WalletLanguage.ES ? "Especial" : "Special";
        };
    }

    private String pageLabel() {
        return (WalletClientState.language() == WalletLanguage.ES ? "Pagina " : "Page ") + (page + 1) + "/" + pageCount();
    }

    /**
     * Never less than 1, so an empty category shows "1/1" and maxPage stays 0. For example, 16
     * quests give 2 pages and 17 give 3.
     */
    private int pageCount() {
        return Math.max(1, (int) Math.ceil(filteredQuests().size() / (double) PAGE_SIZE));
    }

    /**
     * Keeps max-3 characters plus an ellipsis, so the result is at most max long. "Gather Oak Logs
     * Today" (21 characters) with max 16 becomes "Gather Oak Lo...".
     */
    private String shorten(String text, int max) {
        return text.length() <= max ? text : text.substring(0, Math.max(0, max - 3)) + "...";
    }

    private int left() {
        // Centres the unscaled panel; scaling about the screen centre keeps it centred.
        return (this.width - panelWidth()) / 2;
    }

    private int top() {
        return (this.height - panelHeight()) / 2;
    }

    private int panelWidth() {
        // Levels 1, 2, 4 and 5 have their own widths; level 3 and any other value use 596.
        return switch (WalletClientState.uiScaleLevel()) {
            case 1 -> 448;
            case 2 -> 520;
            case 4 -> 676;
            case 5 -> 760;
            default -> 596;
        };
    }

    private int panelHeight() {
        return switch (WalletClientState.uiScaleLevel()) {
            case 1 -> 248;
            case 2 -> 278;
            case 4 -> 336;
            case 5 -> 372;
            default -> 306;
        };
    }

    private int detailPanelX(int left) {
        // The list panel starts at left+12 with width listPanelWidth, leaving a 6 px gap. Since
        // listPanelWidth subtracts 30, the detail panel's right edge lands at left+panelWidth-12.
        // At the default size the list is 316 wide and the details span left+334 to left+584.
        return left + listPanelWidth() + 18;
    }

    private int detailPanelWidth() {
        return switch (WalletClientState.uiScaleLevel()) {
            case 1 -> 190;
            case 2 -> 220;
            case 4 -> 292;
            case 5 -> 338;
            default -> 250;
        };
    }

    private int listPanelWidth() {
        return panelWidth() - detailPanelWidth() - 30;
    }

    private int detailControlsTop(int top) {
        return top + panelHeight() - 58;
    }

    private int detailNameTrim() {
        return switch (WalletClientState.uiScaleLevel()) {
            case 1 -> 20;
            case 2 -> 23;
            case 4 -> 31;
            case 5 -> 36;
            default -> 26;
        };
    }

    private int listRowWidth() {
        // The row runs from left+18 to left+listPanelWidth-4 (default 294 px), inside the list
        // panel.
        return listPanelWidth() - 22;
    }

    private int progressX() {
        // At the default size progress is at 202 and reward at max(244, 258) = 258. At level 1 the
        // list is 228 wide, so both floors apply: 128 and 170.
        return Math.max(128, listPanelWidth() - 114);
    }

    private int rewardX() {
        return Math.max(progressX() + 42, listPanelWidth() - 58);
    }

    private void drawPanel(GuiGraphicsExtractor graphics, int x, int y, int width, int height, int fill, int border) {
        // The border is painted as two crossed rectangles inset by 2 px, which leaves the outer
        // corners bare. The fill is then painted over the interior, and two strips overwrite the
        // rows just inside the top and bottom edges. Later fills cover earlier ones, so this order
        // matters.
        graphics.fill(x + 2, y, x + width - 2, y + height, border);
        graphics.fill(x, y + 2, x + width, y + height - 2, border);
        graphics.fill(x + 2, y + 2, x + width - 2, y + height - 2, fill);
        graphics.fill(x + 1, y + 1, x + width - 1, y + 3, fill);
        graphics.fill(x + 1, y + height - 3, x + width - 1, y + height - 1, fill);
    }

    /**
     * Uses a fixed 264×160 box at every UI level, centred in the same pose as the main panel. It
     * clears its own flag if the selection has disappeared, for example after a payload update.
     */
    private void renderFullMessageOverlay(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        QuestViewPayload quest = selectedQuest();
        if (quest == null) {
            showFullMessage = false;
            return;
        }
        int panelWidth = 264;
        int panelHeight = 160;
        int panelX = (this.width - panelWidth) / 2;
        int panelY = (this.height - panelHeight) / 2;
        // A translucent fill over the whole screen dims everything behind the box.
        graphics.fill(0, 0, this.width, this.height, 0x8A0B1B2B);
        drawPanel(graphics, panelX, panelY, panelWidth, panelHeight, BG_LIGHT, ACCENT_DARK);
        graphics.text(this.font, detailTitle(), panelX + 12, panelY + 10, ACCENT_DARK, false);
        graphics.text(this.font, shorten(quest.name(), 30), panelX + 12, panelY + 24, TEXT, false);
        int itemX = panelX + 12;
        int itemY = panelY + 42;
        ItemStack icon = iconFor(quest);
        graphics.item(icon, itemX, itemY);
        graphics.renderItemDecorations(this.font, icon, itemX, itemY);
        if (isWithin(mouseX, mouseY, itemX, itemY, 16, 16)) {
            graphics.renderTooltip(this.font, icon, mouseX, mouseY);
        }
        int textY = panelY + 42;
        for (String line : fullQuestLines(quest)) {
            // Each line wraps to 218 px (264-46). Lines are 12 px apart from panelY+42, and
            // drawing stops once textY passes panelY+122, which leaves 7 lines (offsets 42 to 114)
            // clear of the close box at +136.
            List<FormattedCharSequence> wrapped = this.font.split(Component.literal(line), panelWidth - 46);
            for (FormattedCharSequence wrappedLine : wrapped) {
                if (textY > panelY + panelHeight - 38) {
                    break;
                }
                graphics.text(this.font, wrappedLine, panelX + 34, textY, TEXT_SOFT, false);
                textY += 12;
            }
            if (textY > panelY + panelHeight - 38) {
                break;
            }
        }
        // These coordinates must match isWithinMessageClose, which recomputes them for the click
        // test.
        int closeX = panelX + panelWidth - 82;
        int closeY = panelY + panelHeight - 24;
        drawPanel(graphics, closeX, closeY, 70, 16, BG_PANEL, ACCENT);
        graphics.text(this.font, closeLabel(), closeX + 18, closeY + 4, TEXT, false);
    }

    private List<String> fullQuestLines(QuestViewPayload quest) {
        return List.of(
                progressLabel(quest),
                rewardLabel(quest),
                resetLabel(quest),
                stateLabel(quest),
                pinnedLabel(quest),
                WalletClientState.language() == WalletLanguage.ES ? "Descripcion: " + quest.summary() : "Description: " + quest.summary()
        );
    }

    private boolean isWithinMessageClose(double mouseX, double mouseY) {
        int panelWidth = 264;
        int panelHeight = 160;
        int panelX = (this.width - panelWidth) / 2;
        int panelY = (this.height - panelHeight) / 2;
        int closeX = panelX + panelWidth - 82;
        int closeY = panelY + panelHeight - 24;
        // Both edges are inclusive.
        return mouseX >= closeX && mouseX <= closeX + 70 && mouseY >= closeY && mouseY <= closeY + 16;
    }

    private float uiScaleFactor() {
        return WalletClientState.uiScaleFactor();
    }

    private double scaledOffsetX(float scale) {
        // Half of the size lost or gained by scaling, which keeps the screen centre fixed.
        return (this.width - (this.width * scale)) / 2.0D;
    }

    private double scaledOffsetY(float scale) {
        return (this.height - (this.height * scale)) / 2.0D;
    }

    private int transformMouseX(double mouseX, float scale, double offsetX) {
        // Rounds to the nearest panel pixel.
        return (int) Math.round((mouseX - offsetX) / scale);
    }

    private int transformMouseY(double mouseY, float scale, double offsetY) {
        return (int) Math.round((mouseY - offsetY) / scale);
    }

    private boolean isWithin(int mouseX, int mouseY, int x, int y, int width, int height) {
        // Both edges are inclusive, so a 14 px row accepts 15 px. Rows are 16 px apart, so
        // neighbouring rows still never overlap.
        return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
    }
}
