/*
 * Shows one pending announcement in a fixed 280×210 centered popup, with its title, an optional
 * image decoded from the announcement's bytes, wrapped body lines and a close button. init records
 * the announcement as shown through ServerAnnouncementClientState. The image becomes a dynamic
 * texture registered under a random name, and removed() releases it.
 */
package com.mitavex.wallet.gui;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;

public class ServerAnnouncementScreen extends Screen {
    private final ServerAnnouncementClientState.PendingAnnouncement announcement;
    /**
     * Null when there is no image or decoding failed; it decides both whether the image is drawn
     * and whether removed() releases anything.
     */
    private Identifier imageLocation;
    private int imageWidth;
    private int imageHeight;

    public ServerAnnouncementScreen(ServerAnnouncementClientState.PendingAnnouncement announcement) {
        super(Component.literal("Server Announcement"));
        this.announcement = announcement;
    }

    @Override
    protected void init() {
        // The label is Spanish when the client language is ES, and the button sits 26 pixels above
        // the popup's bottom edge.
        this.addRenderableWidget(Button.builder(Component.literal(WalletClientState.language() == WalletLanguage.ES ? "Cerrar" : "Close"), button -> this.onClose())
                .bounds((this.width - 84) / 2, popupY() + popupHeight() - 26, 84, 18)
                .build());
        // A resize runs init again: the image loaded the first time is kept.
        if (this.imageLocation == null) {
            this.loadImage();
        }
        // Runs on every init, including resizes, so the date is written again and the pending slot
        // is cleared each time.
        ServerAnnouncementClientState.markShown(this.announcement);
    }

    @Override
    public void onClose() {
        // Closes straight back to the game rather than to any earlier screen.
        Minecraft.getInstance().gui.setScreen(null);
    }

    @Override
    public void removed() {
        // Releasing the texture and nulling the field means a repeated removed() call does
        // nothing.
        if (this.imageLocation != null) {
            Minecraft.getInstance().getTextureManager().release(this.imageLocation);
            this.imageLocation = null;
        }
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return true;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        this.renderBackground(graphics);
        // A translucent dark overlay dims the whole screen behind the popup.
        graphics.fill(0, 0, this.width, this.height, 0xB0000000);

        int x = popupX();
        int y = popupY();
        drawPanel(graphics, x, y, popupWidth(), popupHeight(), 0xFFF9F3E7, 0xFFB78F4E);

        graphics.text(this.font, this.announcement.title(), x + 14, y + 12, 0xFF8E6428, false);

        int bodyY = y + 34;
        if (this.imageLocation != null) {
            // Width is capped at 220, and height follows the aspect ratio with a minimum of 48. If
            // the height exceeds 110, it is capped there and the width is recomputed with a
            // minimum of 80. A 400×300 image gives 220×165, which is then capped to 146×110; a
            // 100×20 image gives 100×48.
            int previewWidth = Math.min(220, this.imageWidth);
            int previewHeight = this.imageWidth == 0 ? 0 : Math.max(48, (this.imageHeight * previewWidth) / Math.max(1, this.imageWidth));
            if (previewHeight > 110) {
                previewHeight = 110;
                previewWidth = Math.max(80, (this.imageWidth * previewHeight) / Math.max(1, this.imageHeight));
            }
            int imageX = x + (popupWidth() - previewWidth) / 2;
            int imageY = bodyY;
            drawPanel(graphics, imageX - 4, imageY - 4, previewWidth + 8, previewHeight + 8, 0xFFFDF8EF, 0xFFD9BE86);
            // Blending is on only for this draw, so transparent pixels in the image show the panel
            // behind them.
            RenderSystem.enableBlend();
            graphics.blit(this.imageLocation, imageX, imageY, 0.0F, 0.0F, previewWidth, previewHeight, previewWidth, previewHeight);
            RenderSystem.disableBlend();
            bodyY = imageY + previewHeight + 12;
        }

        List<FormattedCharSequence> wrapped = new ArrayList<>();
        for (String line : this.announcement.lines()) {
            // Lines are wrapped to the popup width minus 32, which leaves a 16-pixel margin on
            // each side.
            wrapped.addAll(this.font.split(Component.literal(line), popupWidth() - 32));
        }

        for (FormattedCharSequence line : wrapped) {
            // Lines stop once the next one would start below 42 pixels from the popup's bottom,
            // keeping them clear of the close button; any remaining lines are dropped without a
            // marker.
            if (bodyY > y + popupHeight() - 42) {
                break;
            }
            graphics.text(this.font, line, x + 16, bodyY, 0xFF38495A, false);
            bodyY += 12;
        }

        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    private void loadImage() {
        byte[] bytes = this.announcement.imageBytes();
        if (bytes == null || bytes.length == 0) {
            return;
        }
        try {
            // An IOException while decoding leaves the popup without an image instead of failing.
            NativeImage image = NativeImage.read(new ByteArrayInputStream(bytes));
            this.imageWidth = image.getWidth();
            this.imageHeight = image.getHeight();
            // A random UUID gives each screen its own texture name, so two popups never share one.
            this.imageLocation = Minecraft.getInstance().getTextureManager().register(
                    "server_announcement_" + UUID.randomUUID(),
                    new DynamicTexture(image)
            );
        } catch (IOException ignored) {
            this.imageLocation = null;
            this.imageWidth = 0;
            this.imageHeight = 0;
        }
    }

    /**
     * The popup size is fixed and does not follow the UI scale level.
     */
    private int popupWidth() {
        return 280;
    }

    private int popupHeight() {
        return 210;
    }

    private int popupX() {
        return (this.width - popupWidth()) / 2;
    }

    private int popupY() {
        return (this.height - popupHeight()) / 2;
    }

    /**
     * Uses the same clipped-corner panel drawing as the protection screen.
     */
    private void drawPanel(GuiGraphicsExtractor graphics, int x, int y, int width, int height, int fill, int border) {
        graphics.fill(x + 2, y, x + width - 2, y + height, border);
        graphics.fill(x, y + 2, x + width, y + height - 2, border);
        graphics.fill(x + 2, y + 2, x + width - 2, y + height - 2, fill);
        graphics.fill(x + 1, y + 1, x + width - 1, y + 3, fill);
        graphics.fill(x + 1, y + height - 3, x + width - 1, y + height - 1, fill);
    }
}
