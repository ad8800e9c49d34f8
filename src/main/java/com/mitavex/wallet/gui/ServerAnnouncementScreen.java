package com.mitavex.wallet.gui;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

/**
 * Full-screen popup for one announcement with an optional image and wrapped text lines.
 */
public class ServerAnnouncementScreen extends Screen {
    private final ServerAnnouncementClientState.PendingAnnouncement announcement;
    private ResourceLocation imageLocation;
    private int imageWidth;
    private int imageHeight;

    public ServerAnnouncementScreen(ServerAnnouncementClientState.PendingAnnouncement announcement) {
        super(Component.m_237113_("Server Announcement"));
        this.announcement = announcement;
    }

    @Override
    protected void m_7856_() {
        this.m_142416_(Button.m_253074_(Component.m_237113_(WalletClientState.language() == WalletLanguage.ES ? "Cerrar" : "Close"), button -> this.m_7379_())
                .m_252987_((this.f_96543_ - 84) / 2, popupY() + popupHeight() - 26, 84, 18)
                .m_253136_());
        this.loadImage();
        // Marked as shown when the screen initialises, not when it is closed, so even an immediate
        // close counts as seen.
        ServerAnnouncementClientState.markShown(this.announcement);
    }

    @Override
    public void m_7379_() {
        Minecraft.m_91087_().m_91152_(null);
    }

    /**
     * Releases the dynamic texture registered for the image so each popup doesn't leak GPU memory.
     */
    @Override
    public void m_7861_() {
        if (this.imageLocation != null) {
            Minecraft.m_91087_().m_91097_().m_118513_(this.imageLocation);
        }
    }

    @Override
    public boolean m_6913_() {
        return true;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xB0000000);

        int x = popupX();
        int y = popupY();
        drawPanel(graphics, x, y, popupWidth(), popupHeight(), 0xFFF9F3E7, 0xFFB78F4E);

        graphics.m_280056_(this.f_96547_, this.announcement.title(), x + 14, y + 12, 0xFF8E6428, false);

        int bodyY = y + 34;
        if (this.imageLocation != null) {
            // The image is fitted into at most 220 by 110 pixels with aspect kept: a 400x200 image
            // becomes 220 wide by 110 high. Height is at least 48 and width at least 80, so tiny
            // images are stretched.
            int previewWidth = Math.min(220, this.imageWidth);
            int previewHeight = this.imageWidth == 0 ? 0 : Math.max(48, (this.imageHeight * previewWidth) / Math.max(1, this.imageWidth));
            if (previewHeight > 110) {
                previewHeight = 110;
                previewWidth = Math.max(80, (this.imageWidth * previewHeight) / Math.max(1, this.imageHeight));
            }
            int imageX = x + (popupWidth() - previewWidth) / 2;
            int imageY = bodyY;
            drawPanel(graphics, imageX - 4, imageY - 4, previewWidth + 8, previewHeight + 8, 0xFFFDF8EF, 0xFFD9BE86);
            RenderSystem.enableBlend();
            graphics.m_280163_(this.imageLocation, imageX, imageY, 0.0F, 0.0F, previewWidth, previewHeight, previewWidth, previewHeight);
            RenderSystem.disableBlend();
            bodyY = imageY + previewHeight + 12;
        }

        List<FormattedCharSequence> wrapped = new ArrayList<>();
        for (String line : this.announcement.lines()) {
            wrapped.addAll(this.f_96547_.m_92923_(Component.m_237113_(line), popupWidth() - 32));
        }

        for (FormattedCharSequence line : wrapped) {
            // Lines that would pass the area above the close button are dropped silently.
            if (bodyY > y + popupHeight() - 42) {
                break;
            }
            graphics.m_280649_(this.f_96547_, line, x + 16, bodyY, 0xFF38495A, false);
            bodyY += 12;
        }

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Image bytes are decoded here; undecodable data leaves the popup text-only.
     */
    private void loadImage() {
        byte[] bytes = this.announcement.imageBytes();
        if (bytes == null || bytes.length == 0) {
            return;
        }
        try {
            NativeImage image = NativeImage.m_85058_(new ByteArrayInputStream(bytes));
            this.imageWidth = image.m_84982_();
            this.imageHeight = image.m_85084_();
            // A random suffix gives each popup its own texture id so textures from different
            // popups never collide.
            this.imageLocation = Minecraft.m_91087_().m_91097_().m_118490_(
                    "server_announcement_" + UUID.randomUUID(),
                    new DynamicTexture(image)
            );
        } catch (IOException ignored) {
            this.imageLocation = null;
            this.imageWidth = 0;
            this.imageHeight = 0;
        }
    }

    private int popupWidth() {
        return 280;
    }

    private int popupHeight() {
        return 210;
    }

    private int popupX() {
        return (this.f_96543_ - popupWidth()) / 2;
    }

    private int popupY() {
        return (this.f_96544_ - popupHeight()) / 2;
    }

    private void drawPanel(GuiGraphics graphics, int x, int y, int width, int height, int fill, int border) {
        graphics.m_280509_(x + 2, y, x + width - 2, y + height, border);
        graphics.m_280509_(x, y + 2, x + width, y + height - 2, border);
        graphics.m_280509_(x + 2, y + 2, x + width - 2, y + height - 2, fill);
        graphics.m_280509_(x + 1, y + 1, x + width - 1, y + 3, fill);
        graphics.m_280509_(x + 1, y + height - 3, x + width - 1, y + height - 1, fill);
    }
}
