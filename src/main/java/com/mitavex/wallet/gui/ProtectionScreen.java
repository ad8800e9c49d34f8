/*
 * Shows a client-side panel for one protected region, built from a ProtectionViewPayload. Each
 * button press becomes a ProtectionActionC2SPacket that carries the payload's region id and a
 * ProtectionToggle, plus the name or member text where the action needs one. The payload is final,
 * so the on/off labels are built from its flags and stay fixed while the screen is open. Panel
 * size depends on the UI scale level, and the panel is centered on screen. Drawing and every mouse
 * handler use the same scale-about-center transform, so widgets placed in unscaled panel
 * coordinates in init line up with what is drawn and what is clicked.
 */
package com.mitavex.wallet.gui;

import com.mitavex.wallet.network.ProtectionActionC2SPacket;
import com.mitavex.wallet.network.ProtectionViewPayload;
import com.mitavex.wallet.protection.ProtectionToggle;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

public class ProtectionScreen extends Screen {
    /**
     * Snapshot sent by the server; it supplies the region id for every outgoing action and all
     * text drawn on the panel.
     */
    private final ProtectionViewPayload payload;
    private final WalletLanguage language;
    private EditBox nameField;
    private EditBox memberField;

    public ProtectionScreen(ProtectionViewPayload payload) {
        super(Component.literal("Protection Stone"));
        this.payload = payload;
        // The language comes from the payload's code rather than the client setting, and every t()
        // lookup uses it.
        this.language = WalletLanguage.byCode(payload.languageCode());
    }

    @Override
    protected void init() {
        // Every coordinate here is in unscaled panel space; the scale transform is applied at draw
        // time and to mouse events, so these values must not be pre-scaled.
        int left = left();
        int top = top();
        // Width of each of the two toggle columns. At the default width of 336 it is (336 - 42) /
        // 2 = 147, so the columns run from 14 to 161 and from 171 to 318.
        int halfWidth = (panelWidth() - 42) / 2;
        int panelInnerWidth = panelWidth() - 28;
        // Width of the add and remove buttons. At width 336 the inner width is 308, giving (308 -
        // 18) / 3 = 96; at width 256 it gives 70.
        int buttonWidth = Math.max(56, (panelInnerWidth - 18) / 3);
        // The field is narrowed by 124 so the 86-wide rename and clear buttons fit at the right
        // edge. At width 336 the field spans 16 to 200 and the buttons span 234 to 320.
        this.nameField = new EditBox(this.font, left + 16, top + 72, panelInnerWidth - 124, 18, Component.literal("property"));
        // Prefilled with the current name so the player can edit it and press rename.
        this.nameField.setValue(payload.propertyName());
        this.addRenderableWidget(this.nameField);

        // The field takes whatever width the two member buttons and their gaps leave. At width 336
        // that is 308 - 192 - 22 = 94, which puts add at 114 and remove at 216.
        this.memberField = new EditBox(this.font, left + 16, top + 288, panelInnerWidth - (buttonWidth * 2) - 22, 18, Component.literal("member"));
        this.addRenderableWidget(this.memberField);

        // The field value is read when the button is clicked, not when the screen opens.
        this.addRenderableWidget(Button.builder(Component.literal(t("protection.rename")), button ->
                ClientPacketDistributor.sendToServer(new ProtectionActionC2SPacket(payload.regionId(), ProtectionToggle.SET_NAME, nameField.getValue())))
                .bounds(left + panelWidth() - 102, top + 68, 86, 18)
                .build());
        this.addRenderableWidget(Button.builder(Component.literal(t("protection.clearname")), button ->
                ClientPacketDistributor.sendToServer(new ProtectionActionC2SPacket(payload.regionId(), ProtectionToggle.CLEAR_NAME)))
                .bounds(left + panelWidth() - 102, top + 88, 86, 18)
                .build());

        // Each toggle sends only its ProtectionToggle with no value, so the server decides the new
        // state; the label shows the state from the payload.
        this.addRenderableWidget(toggleButton(left + 14, top + 116, halfWidth, t("protection.break"), payload.allowBlockBreak(), ProtectionToggle.BLOCK_BREAK));
        this.addRenderableWidget(toggleButton(left + 24 + halfWidth, top + 116, halfWidth, t("protection.place"), payload.allowBlockPlace(), ProtectionToggle.BLOCK_PLACE));
        this.addRenderableWidget(toggleButton(left + 14, top + 144, halfWidth, t("protection.chests"), payload.allowChestAccess(), ProtectionToggle.CHEST_ACCESS));
        this.addRenderableWidget(toggleButton(left + 24 + halfWidth, top + 144, halfWidth, t("protection.hostiles"), payload.allowHostileSpawn(), ProtectionToggle.HOSTILE_SPAWN));
        // PvP sits alone on its own row, centered. At width 336 it starts at (336 - 147) / 2 = 94.
        this.addRenderableWidget(toggleButton(left + (panelWidth() - halfWidth) / 2, top + 172, halfWidth, t("protection.pvp"), payload.allowPvp(), ProtectionToggle.PVP));

        // Add and remove both send the same member field text; the server interprets it.
        this.addRenderableWidget(Button.builder(Component.literal(t("protection.addmember")), button ->
                ClientPacketDistributor.sendToServer(new ProtectionActionC2SPacket(payload.regionId(), ProtectionToggle.ADD_MEMBER, memberField.getValue())))
                .bounds(left + 20 + memberField.getWidth(), top + 288, buttonWidth, 18)
                .build());
        this.addRenderableWidget(Button.builder(Component.literal(t("protection.removemember")), button ->
                ClientPacketDistributor.sendToServer(new ProtectionActionC2SPacket(payload.regionId(), ProtectionToggle.REMOVE_MEMBER, memberField.getValue())))
                .bounds(left + 26 + memberField.getWidth() + buttonWidth, top + 288, buttonWidth, 18)
                .build());
        // The bottom row splits the width into thirds for range, refresh and close.
        this.addRenderableWidget(Button.builder(Component.literal(t("protection.range")), button ->
                ClientPacketDistributor.sendToServer(new ProtectionActionC2SPacket(payload.regionId(), ProtectionToggle.SHOW_RANGE)))
                .bounds(left + 14, top + panelHeight() - 28, (panelWidth() - 56) / 3, 20)
                .build());
        // Each third is (panelWidth - 56) / 3 wide with 6-pixel gaps. At width 336 that is 93,
        // placing refresh at 113 and close at 212.
        this.addRenderableWidget(Button.builder(Component.literal(t("protection.refresh")), button ->
                ClientPacketDistributor.sendToServer(new ProtectionActionC2SPacket(payload.regionId(), ProtectionToggle.REFRESH)))
                .bounds(left + 20 + ((panelWidth() - 56) / 3), top + panelHeight() - 28, (panelWidth() - 56) / 3, 20)
                .build());
        // Close only leaves the screen and sends nothing to the server.
        this.addRenderableWidget(Button.builder(Component.literal(t("protection.close")), button -> this.onClose())
                .bounds(left + 26 + 2 * ((panelWidth() - 56) / 3), top + panelHeight() - 28, (panelWidth() - 56) / 3, 20)
                .build());
    }

    /**
     * The label reads "<label>: <on/off text>", chosen from the flag passed in.
     */
    private Button toggleButton(int x, int y, int width, String label, boolean enabled, ProtectionToggle toggle) {
        return Button.builder(Component.literal(label + ": " + (enabled ? t("protection.on") : t("protection.off"))), button ->
                        ClientPacketDistributor.sendToServer(new ProtectionActionC2SPacket(payload.regionId(), toggle)))
                .bounds(x, y, width, 20)
                .build();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The background is drawn before the matrix push, so it covers the whole unscaled screen.
        this.renderBackground(graphics);
        // Scaling is done around the screen center. With width 400 and scale 0.8, offsetX is 40,
        // and a mouse at x 240 maps to (240 - 40) / 0.8 = 250 in panel space.
        float scale = this.uiScaleFactor();
        double offsetX = this.scaledOffsetX(scale);
        double offsetY = this.scaledOffsetY(scale);
        int scaledMouseX = this.transformMouseX(mouseX, scale, offsetX);
        int scaledMouseY = this.transformMouseY(mouseY, scale, offsetY);
        // The push and pop must enclose all panel drawing and the super call, so the widgets are
        // drawn with the same transform as the panels.
        graphics.pose().pushMatrix();
        graphics.pose().translate((float) offsetX, (float) offsetY);
        graphics.pose().scale(scale, scale);

        int left = left();
        int top = top();
        // The outer panel comes first, then the header, property info, member list and member
        // entry boxes. Their y ranges match the widget rows in init; for example, the name field
        // at top + 72 falls inside the 40–108 box.
        drawPanel(graphics, left, top, panelWidth(), panelHeight(), 0xFFF4FBFF, 0xFF7CCEF2);
        drawPanel(graphics, left + 8, top + 8, panelWidth() - 16, 26, 0xFFDDF4FF, 0xFF7CCEF2);
        drawPanel(graphics, left + 8, top + 40, panelWidth() - 16, 68, 0xFFEAF7FF, 0xFFB2E5FA);
        drawPanel(graphics, left + 8, top + 214, panelWidth() - 16, 54, 0xFFEAF7FF, 0xFFB2E5FA);
        drawPanel(graphics, left + 8, top + 272, panelWidth() - 16, 42, 0xFFEAF7FF, 0xFFB2E5FA);

        // The stone size is shown twice to form a square label such as "15x15".
        graphics.text(this.font, t("protection.title") + " " + payload.stoneType().size() + "x" + payload.stoneType().size(), left + 16, top + 16, 0xFF1F4F69, false);
        graphics.text(this.font, t("protection.owner", payload.ownerName()), left + 14, top + 42, 0xFF233548, false);
        graphics.text(this.font, t("protection.pos", payload.x(), payload.y(), payload.z()), left + 14, top + 52, 0xFF4D6A82, false);
        graphics.text(this.font, t("protection.name") + ":", left + 16, top + 62, 0xFF1F4F69, false);
        // When expiryBypass is set, only the VIP text is shown and the expiry label is skipped.
        graphics.text(this.font, payload.expiryBypass() ? t("protection.expiry.vip") : t("protection.expiry") + ": " + payload.expiryLabel(), left + 16, top + 92, 0xFF4D6A82, false);
        graphics.text(this.font, t("protection.members") + ":", left + 16, top + 218, 0xFF1F4F69, false);
        if (payload.memberNames().isEmpty()) {
            graphics.text(this.font, t("protection.members.none"), left + 16, top + 230, 0xFF4D6A82, false);
        } else {
            int membersY = top + 230;
            // Shows at most memberLines() names, 10 pixels apart; any further names are not drawn.
            for (int i = 0; i < Math.min(payload.memberNames().size(), memberLines()); i++) {
                graphics.text(this.font, trim(payload.memberNames().get(i), memberTrim()), left + 16, membersY + i * 10, 0xFF4D6A82, false);
            }
        }
        graphics.text(this.font, t("protection.member") + ":", left + 16, top + 276, 0xFF1F4F69, false);
        // These rows are placed relative to panelHeight, so they shift with the scale level while
        // the rows above keep fixed offsets.
        graphics.text(this.font, t("protection.enter") + ":", left + 16, top + panelHeight() - 80, 0xFF1F4F69, false);
        graphics.text(this.font, trim(payload.enterGreeting(), greetingTrim()), left + 16, top + panelHeight() - 68, 0xFF4D6A82, false);
        graphics.text(this.font, t("protection.exit") + ":", left + 16, top + panelHeight() - 52, 0xFF1F4F69, false);
        graphics.text(this.font, trim(payload.exitGreeting(), greetingTrim()), left + 16, top + panelHeight() - 40, 0xFF4D6A82, false);
        // The widgets get mouse coordinates already mapped into panel space, so hover matches the
        // scaled drawing.
        super.extractRenderState(graphics, scaledMouseX, scaledMouseY, partialTick);
        graphics.pose().popMatrix();
    }

    private String t(String key, Object... args) {
        return WalletTexts.text(this.language, key, args);
    }

    /**
     * Longer text is cut so the result including "..." is exactly max characters. With max 34, a
     * 40-character name becomes 31 characters plus "...".
     */
    private String trim(String text, int max) {
        return text.length() <= max ? text : text.substring(0, Math.max(0, max - 3)) + "...";
    }

    /**
     * Only levels 1, 2, 4 and 5 have their own sizes; any other level, including 3, uses the
     * default.
     */
    private int panelWidth() {
        return switch (WalletClientState.uiScaleLevel()) {
            case 1 -> 256;
            case 2 -> 292;
            case 4 -> 380;
            case 5 -> 430;
            default -> 336;
        };
    }

    private int panelHeight() {
        return switch (WalletClientState.uiScaleLevel()) {
            case 1 -> 334;
            case 2 -> 356;
            case 4 -> 404;
            case 5 -> 438;
            default -> 380;
        };
    }

    /**
     * Integer division centers the panel, which can be off by one pixel on odd widths.
     */
    private int left() {
        return this.width / 2 - panelWidth() / 2;
    }

    private int top() {
        return this.height / 2 - panelHeight() / 2;
    }

    /**
     * Maximum greeting length passed to trim() at each scale level.
     */
    private int greetingTrim() {
        return switch (WalletClientState.uiScaleLevel()) {
            case 1 -> 34;
            case 2 -> 38;
            case 4 -> 52;
            case 5 -> 60;
            default -> 44;
        };
    }

    private int memberTrim() {
        return switch (WalletClientState.uiScaleLevel()) {
            case 1 -> 34;
            case 2 -> 38;
            case 4 -> 50;
            case 5 -> 58;
            default -> 44;
        };
    }

    /**
     * Number of member names the list shows at each scale level.
     */
    private int memberLines() {
        return switch (WalletClientState.uiScaleLevel()) {
            case 1 -> 2;
            case 2 -> 2;
            case 4 -> 3;
            case 5 -> 3;
            default -> 3;
        };
    }

    /**
     * Two overlapping border rectangles, one inset 2 pixels on the sides and one inset 2 pixels at
     * the top and bottom, leave the 2×2 corners unpainted. The fill is then drawn inside, and the
     * last two strips extend the fill one pixel inward near the top and bottom edges.
     */
    private void drawPanel(GuiGraphicsExtractor graphics, int x, int y, int width, int height, int fill, int border) {
        graphics.fill(x + 2, y, x + width - 2, y + height, border);
        graphics.fill(x, y + 2, x + width, y + height - 2, border);
        graphics.fill(x + 2, y + 2, x + width - 2, y + height - 2, fill);
        graphics.fill(x + 1, y + 1, x + width - 1, y + 3, fill);
        graphics.fill(x + 1, y + height - 3, x + width - 1, y + height - 1, fill);
    }

    private float uiScaleFactor() {
        return WalletClientState.uiScaleFactor();
    }

    /**
     * This offset keeps the screen center fixed when scaling: (w - w * s) / 2.
     */
    private double scaledOffsetX(float scale) {
        return (this.width - (this.width * scale)) / 2.0D;
    }

    private double scaledOffsetY(float scale) {
        return (this.height - (this.height * scale)) / 2.0D;
    }

    /**
     * Reverses the translate-then-scale applied when drawing, rounding to the nearest pixel.
     */
    private int transformMouseX(double mouseX, float scale, double offsetX) {
        return (int) Math.round((mouseX - offsetX) / scale);
    }

    private int transformMouseY(double mouseY, float scale, double offsetY) {
        return (int) Math.round((mouseY - offsetY) / scale);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        float scale = this.uiScaleFactor();
        return super.mouseClicked(new MouseButtonEvent(this.transformMouseX(event.x(), scale, this.scaledOffsetX(scale)), this.transformMouseY(event.y(), scale, this.scaledOffsetY(scale)), event.buttonInfo()), doubleClick);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        float scale = this.uiScaleFactor();
        return super.mouseReleased(new MouseButtonEvent(this.transformMouseX(event.x(), scale, this.scaledOffsetX(scale)), this.transformMouseY(event.y(), scale, this.scaledOffsetY(scale)), event.buttonInfo()));
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        float scale = this.uiScaleFactor();
        // Drag distances are divided by the scale as well, so a drag moves the same panel distance
        // as the pointer.
        return super.mouseDragged(new MouseButtonEvent(this.transformMouseX(event.x(), scale, this.scaledOffsetX(scale)), this.transformMouseY(event.y(), scale, this.scaledOffsetY(scale)), event.buttonInfo()), dragX / scale, dragY / scale);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        float scale = this.uiScaleFactor();
        // Only the position is mapped; scroll amounts pass through unchanged.
        return super.mouseScrolled(this.transformMouseX(mouseX, scale, this.scaledOffsetX(scale)), this.transformMouseY(mouseY, scale, this.scaledOffsetY(scale)), scrollX, scrollY);
    }
}
