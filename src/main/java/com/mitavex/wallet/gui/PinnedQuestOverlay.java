/*
 * Draws a card on the in-game HUD for the first pinned quest in the latest wallet payload, and
 * reuses the same drawing at a reduced scale for previews. The render handler picks the quest,
 * chooses a Layout from the size setting and a screen position from the payload's position code,
 * then calls renderHudCard. That method builds each color by putting an alpha from a per-role
 * opacity table onto a base RGB, then draws shadow, panels, status pill, icon, name, progress
 * text, wrapped summary and progress bar in that order. Everything is read from WalletClientState
 * on each call, so nothing is cached between frames.
 */
package com.mitavex.wallet.gui;

import com.mitavex.wallet.network.QuestViewPayload;
import com.mitavex.wallet.quest.QuestType;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

public final class PinnedQuestOverlay {
    /**
     * Base ARGB colors; renderHudCard keeps only their RGB and swaps in an alpha from the opacity
     * tables, so the leading alpha byte written here is replaced.
     */
    private static final int TEXT = 0xFF213343;
    private static final int TEXT_SOFT = 0xFF587085;
    private static final int TEXT_DONE = 0xFF3E8A5E;
    private static final int SHADOW_SOLID = 0x34000000;
    private static final int SHADOW_SOFT = 0x18000000;
    private static final int BAR_BG = 0x44BFD9E8;
    private static final int HEADER_DONE = 0xFFEAF9EF;
    private static final int BORDER_DONE = 0xFF88C39C;
    private static final int BAR_DONE = 0xFF4FB574;

    private PinnedQuestOverlay() {
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        // Nothing is drawn without a player or while screen() returns a value.
        if (minecraft.player == null || minecraft.gui.screen() != null) {
            return;
        }

        // Only the first pinned quest in payload order is shown, even if several are flagged as
        // pinned.
        QuestViewPayload pinned = WalletClientState.latestPayload().questViews().stream()
            .filter(QuestViewPayload::pinned)
            .findFirst()
            .orElse(null);
        if (pinned == null) {
            return;
        }

        GuiGraphicsExtractor graphics = event.getGuiGraphics();
        Layout layout = layoutFor(WalletClientState.questHudSize());
        // The returned array is the card's top-left corner as {x, y} in GUI coordinates.
        int[] position = positionFor(
            WalletClientState.latestPayload().questHudPosition(),
            graphics.guiWidth(),
            graphics.guiHeight(),
            layout.width(),
            layout.height()
        );

        renderHudCard(
            graphics,
            Minecraft.getInstance(),
            pinned,
            position[0],
            position[1],
            layout,
            WalletClientState.questHudOpacity()
        );
    }

    public static void renderPreview(GuiGraphicsExtractor graphics, QuestViewPayload quest, int x, int y) {
        if (quest == null) {
            return;
        }

        QuestHudSize size = WalletClientState.questHudSize();
        // Larger layouts get a smaller scale so previews end up a similar size.
        float previewScale = switch (size) {
            case SMALL -> 0.42f;
            case LARGE -> 0.27f;
            default -> 0.34f;
        };
        // The push and pop bracket the translate and scale so they don't leak into later drawing;
        // the card is drawn at 0,0, so the translate alone places it. Example: the default layout
        // is 214 wide, times 0.34 gives about 73 px; LARGE 286 times 0.27 gives about 77.
        graphics.pose().pushMatrix();
        graphics.pose().translate(x, y);
        graphics.pose().scale(previewScale, previewScale);
        renderHudCard(
            graphics,
            Minecraft.getInstance(),
            quest,
            0,
            0,
            layoutFor(size),
            WalletClientState.questHudOpacity()
        );
        graphics.pose().popMatrix();
    }

    private static void renderHudCard(
        GuiGraphicsExtractor graphics,
        Minecraft minecraft,
        QuestViewPayload pinned,
        int x,
        int y,
        Layout layout,
        QuestHudOpacity opacity
    ) {
        // A claimed quest counts as done even if completed is false, and gets the green done
        // palette.
        boolean done = pinned.completed() || pinned.claimed();
        Theme theme = themeFor(pinned.type());
        int alpha = alphaFor(opacity);
        int accentAlpha = accentAlphaFor(opacity);
        int headerAlpha = headerAlphaFor(opacity);
        int softAlpha = softAlphaFor(opacity);
        int statusAlpha = statusAlphaFor(opacity);
        int border = withAlpha(done ? BORDER_DONE : theme.border, accentAlpha);
        int panel = withAlpha(done ? 0xFFF7FBF6 : theme.panel, alpha);
        int header = withAlpha(done ? HEADER_DONE : theme.header, headerAlpha);
        int softPanel = withAlpha(theme.softPanel, softAlpha);
        int statusPill = withAlpha(0xFFFFFF, statusAlpha);
        int title = withAlpha(done ? TEXT_DONE : theme.title, textAlphaFor(opacity));
        int body = withAlpha(TEXT, textAlphaFor(opacity));
        int mutedText = withAlpha(done ? TEXT_DONE : TEXT_SOFT, softTextAlphaFor(opacity));
        int successText = withAlpha(TEXT_DONE, textAlphaFor(opacity));
        int progressBack = withAlpha(BAR_BG, softAlphaFor(opacity));
        int progressFill = withAlpha(done ? BAR_DONE : theme.bar, accentAlpha);
        int shadow = shadowFor(opacity);
        // The shadow is drawn first and offset by 4 and 5 pixels, so the panel covers all of it
        // except a strip along the right and bottom.
        graphics.fill(x + 4, y + 5, x + layout.width() + 4, y + layout.height() + 5, shadow);
        drawPanel(graphics, x, y, layout.width(), layout.height(), panel, border);
        // Header strip inset 6 px on each side and 18 px tall; a border of 0 makes drawPanel skip
        // the outline.
        drawPanel(graphics, x + 6, y + 6, layout.width() - 12, 18, header, 0);
        // Thin vertical accent strip down the left edge, 3 px wide, in the same color as the
        // progress fill.
        graphics.fill(x + 7, y + 8, x + 10, y + layout.height() - 8, progressFill);

        graphics.text(minecraft.font, title(), x + 16, y + 12, title, false);
        int pillWidth = 52;
        // Right-aligns the pill 10 px from the card edge; with the default width 214 and x of 10
        // it starts at 10 + 214 - 52 - 10 = 162.
        int pillLeft = x + layout.width() - pillWidth - 10;
        int pillTop = y + 9;
        drawPanel(graphics, pillLeft, pillTop, pillWidth, 14, statusPill, 0);
        // Every label statusLabel returns is at most 6 characters, so this trim to 8 leaves them
        // as they are.
        graphics.text(minecraft.font, trim(statusLabel(pinned), 8), pillLeft + 8, pillTop + 3, title, false);

        int iconX = x + 16;
        int iconY = y + 32;
        drawPanel(graphics, iconX, iconY, 24, 24, softPanel, withAlpha(0xFFFFFF, softAlphaFor(opacity)));
        ItemStack icon = questIcon(pinned);
        graphics.item(icon, iconX + 4, iconY + 4);
        graphics.renderItemDecorations(minecraft.font, icon, iconX + 4, iconY + 4);

        int textX = x + 48;
        // nameTrim differs per layout; with SMALL's limit of 14, a 20-character name becomes its
        // first 11 characters plus "...".
        graphics.text(minecraft.font, trim(pinned.name(), layout.nameTrim()), textX, y + 34, body, false);
        graphics.text(minecraft.font, progressLabel(pinned), textX, y + 46, done ? successText : mutedText, false);

        int summaryY = y + 62;
        // The summary wraps to summaryWidth pixels and is then capped at summaryLines lines, so
        // SMALL (0 lines) shows no summary and LARGE shows up to 4 lines of 254 px.
        List<FormattedCharSequence> lines = minecraft.font.split(Component.literal(pinned.summary()), layout.summaryWidth());
        int rendered = 0;
        for (FormattedCharSequence line : lines) {
            if (rendered >= layout.summaryLines()) {
                break;
            }
            graphics.text(minecraft.font, line, x + 16, summaryY, mutedText, false);
            summaryY += 10;
            rendered += 1;
        }

        int progressX = x + 16;
        // The bar sits 14 pixels above the card bottom, below the summary lines the layout allows.
        int progressY = y + layout.height() - 14;
        // Same 16 px inset on both sides as the summary text, so the bar lines up with it.
        int progressWidth = layout.width() - 32;
        graphics.fill(progressX, progressY, progressX + progressWidth, progressY + 6, progressBack);
        // With a target of zero or less there is no ratio to take, so the bar is drawn full.
        int fillWidth = progressWidth;
        if (pinned.targetAmount() > 0) {
            // Example: progress 3 of 8 on the default 182 px bar gives 3 / 8 * 182 = 68.25,
            // rounded to 68.
            fillWidth = (int) Math.round((pinned.progress() / (double) pinned.targetAmount()) * progressWidth);
        }
        // Clamps progress past the target to a full bar and negative progress to an empty one.
        fillWidth = Math.max(0, Math.min(progressWidth, fillWidth));
        graphics.fill(progressX, progressY, progressX + fillWidth, progressY + 6, progressFill);
    }

    private static String title() {
        // Only ES picks Spanish; every other language value falls back to English, here and in the
        // other label methods.
        return WalletClientState.language() == WalletLanguage.ES ? "Mision fijada" : "Pinned quest";
    }

    private static String progressLabel(QuestViewPayload pinned) {
        // Claimed is checked before completed, so a quest with both flags reads as claimed.
        if (pinned.claimed()) {
            return WalletClientState.language() == WalletLanguage.ES ? "Recompensa cobrada" : "Reward claimed";
        }
        if (pinned.completed()) {
            return WalletClientState.language() == WalletLanguage.ES ? "Lista para cobrar" : "Ready to claim";
        }
        return (WalletClientState.language() == WalletLanguage.ES ? "Progreso " : "Progress ") + pinned.progress() + "/" + pinned.targetAmount();
    }

    private static String statusLabel(QuestViewPayload pinned) {
        if (pinned.claimed()) {
            return WalletClientState.language() == WalletLanguage.ES ? "Hecha" : "Done";
        }
        if (pinned.completed()) {
            return WalletClientState.language() == WalletLanguage.ES ? "Lista" : "Ready";
        }
        return WalletClientState.language() == WalletLanguage.ES ? "Activa" : "Active";
    }

    private static int[] positionFor(String preference, int screenWidth, int screenHeight, int width, int height) {
        // Bottom placements leave 36 px under the card and all others 10 px from the edges.
        // Example on a 480x270 GUI with the default 214x88 card: BOTTOM_RIGHT gives x = 480 - 214
        // - 10 = 256 and y = 270 - 88 - 36 = 146; LEFT_CENTER gives y = (270 - 88) / 2 = 91. Any
        // other value, including TOP_LEFT, falls to the top-left default.
        QuestHudPosition position = QuestHudPosition.byCode(preference);
        return switch (position) {
            case TOP_RIGHT -> new int[]{screenWidth - width - 10, 10};
            case BOTTOM_LEFT -> new int[]{10, screenHeight - height - 36};
            case BOTTOM_RIGHT -> new int[]{screenWidth - width - 10, screenHeight - height - 36};
            case LEFT_CENTER -> new int[]{10, (screenHeight - height) / 2};
            default -> new int[]{10, 10};
        };
    }

    private static Layout layoutFor(QuestHudSize size) {
        return switch (size) {
            // Arguments are width, height, name trim length and summary line count; any size other
            // than SMALL and LARGE takes the default.
            case SMALL -> new Layout(156, 72, 14, 0);
            case LARGE -> new Layout(286, 116, 32, 4);
            default -> new Layout(214, 88, 22, 1);
        };
    }

    private static ItemStack questIcon(QuestViewPayload pinned) {
        // Falls back to a default item when the icon id is missing or unknown.
        if (pinned.icon() != null && !pinned.icon().isBlank()) {
            Item item = BuiltInRegistries.ITEM.getValue(Identifier.tryParse(pinned.icon()));
            // A lookup that yields AIR is treated like a missing item, so the icon box still shows
            // the fallback book.
            if (item != null && item != Items.AIR) {
                return new ItemStack(item);
            }
        }
        return new ItemStack(Items.WRITABLE_BOOK);
    }

    private static Theme themeFor(QuestType type) {
        // The switch has no default, so the compiler requires a case for every QuestType constant;
        // adding a type means adding a Theme here. Arguments follow the record order: panel,
        // border, header, softPanel, title, bar.
        return switch (type) {
            case BREAK_BLOCK, SMELT -> new Theme(0xFFF2F7FC, 0xFF7D9EC0, 0xFFE4EFFA, 0xFFEDF5FC, 0xFF4777A8, 0xFF69A5E1);
            case CRAFT, SPEND_COINS, EARN_COINS, MARKET_BUY, MARKET_SELL -> new Theme(0xFFFFFAF0, 0xFFC4A267, 0xFFFFF0D6, 0xFFFFF7E8, 0xFFB8892D, 0xFFE0B24F);
            case FISH -> new Theme(0xFFF1FBFD, 0xFF73A9BE, 0xFFE2F6FB, 0xFFEBF9FC, 0xFF3190B0, 0xFF56C4E9);
            case KILL_ENTITY -> new Theme(0xFFFDF2F2, 0xFFC98888, 0xFFF9E0E0, 0xFFF6EAEA, 0xFFBC5C5C, 0xFFE57A7A);
            case OPEN_BOOK -> new Theme(0xFFF7F2FC, 0xFF9A84C6, 0xFFEEE5FA, 0xFFF6F0FC, 0xFF755AAE, 0xFFA285E0);
            case HARVEST_CROP, CHOP_WOOD, BREED -> new Theme(0xFFF2FBF3, 0xFF7DB18B, 0xFFE4F6E8, 0xFFEDF9F0, 0xFF499B62, 0xFF73C78C);
        };
    }

    /**
     * Fakes rounded corners: the two crossing border rectangles leave 2x2 corner squares empty,
     * and the fill plus two strips at rows 1 to 2 and height-3 to height-2 round the inside by one
     * more pixel. Because 0 means no border, a fully transparent black border cannot be requested.
     */
    private static void drawPanel(GuiGraphicsExtractor graphics, int x, int y, int width, int height, int fill, int border) {
        if (border != 0) {
            graphics.fill(x + 2, y, x + width - 2, y + height, border);
            graphics.fill(x, y + 2, x + width, y + height - 2, border);
        }
        graphics.fill(x + 2, y + 2, x + width - 2, y + height - 2, fill);
        graphics.fill(x + 1, y + 1, x + width - 1, y + 3, fill);
        graphics.fill(x + 1, y + height - 3, x + width - 1, y + height - 1, fill);
    }

    private static int withAlpha(int color, int alpha) {
        // Keeps the low 24 RGB bits and puts the low byte of alpha on top; withAlpha(0xFF213343,
        // 146) gives 0x92213343.
        return (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
    }

    /**
     * Each of these tables maps the opacity setting to an alpha from 0 to 255 for one visual role;
     * the default case covers every setting not listed.
     */
    private static int alphaFor(QuestHudOpacity opacity) {
        return switch (opacity) {
            case OPACITY_1 -> 2;
            case OPACITY_3 -> 4;
            case OPACITY_5 -> 6;
            case OPACITY_10 -> 8;
            case OPACITY_25 -> 24;
            case OPACITY_50 -> 52;
            case OPACITY_75 -> 116;
            default -> 236;
        };
    }

    private static int accentAlphaFor(QuestHudOpacity opacity) {
        return switch (opacity) {
            case OPACITY_1 -> 4;
            case OPACITY_3 -> 6;
            case OPACITY_5 -> 10;
            case OPACITY_10 -> 16;
            case OPACITY_25 -> 32;
            case OPACITY_50 -> 66;
            case OPACITY_75 -> 132;
            default -> 230;
        };
    }

    private static int headerAlphaFor(QuestHudOpacity opacity) {
        return switch (opacity) {
            case OPACITY_1 -> 3;
            case OPACITY_3 -> 5;
            case OPACITY_5 -> 8;
            case OPACITY_10 -> 12;
            case OPACITY_25 -> 22;
            case OPACITY_50 -> 48;
            case OPACITY_75 -> 104;
            default -> 224;
        };
    }

    private static int softAlphaFor(QuestHudOpacity opacity) {
        return switch (opacity) {
            case OPACITY_1 -> 2;
            case OPACITY_3 -> 4;
            case OPACITY_5 -> 6;
            case OPACITY_10 -> 8;
            case OPACITY_25 -> 18;
            case OPACITY_50 -> 36;
            case OPACITY_75 -> 90;
            default -> 214;
        };
    }

    private static int statusAlphaFor(QuestHudOpacity opacity) {
        return switch (opacity) {
            case OPACITY_1 -> 2;
            case OPACITY_3 -> 4;
            case OPACITY_5 -> 5;
            case OPACITY_10 -> 6;
            case OPACITY_25 -> 16;
            case OPACITY_50 -> 32;
            case OPACITY_75 -> 60;
            default -> 138;
        };
    }

    /**
     * Unlike the other tables this returns a whole ARGB color, black with the given alpha, and
     * OPACITY_1 gives 0, a fully transparent shadow.
     */
    private static int shadowFor(QuestHudOpacity opacity) {
        return switch (opacity) {
            case OPACITY_1 -> 0;
            case OPACITY_3 -> 0x01000000;
            case OPACITY_5 -> 0x01000000;
            case OPACITY_10 -> 0x01000000;
            case OPACITY_25 -> 0x03000000;
            case OPACITY_50 -> 0x08000000;
            case OPACITY_75 -> 0x12000000;
            default -> SHADOW_SOLID;
        };
    }

    private static int textAlphaFor(QuestHudOpacity opacity) {
        return switch (opacity) {
            case OPACITY_1 -> 18;
            case OPACITY_3 -> 24;
            case OPACITY_5 -> 34;
            case OPACITY_10 -> 58;
            case OPACITY_25 -> 98;
            case OPACITY_50 -> 146;
            case OPACITY_75 -> 200;
            default -> 0xFF;
        };
    }

    private static int softTextAlphaFor(QuestHudOpacity opacity) {
        return switch (opacity) {
            case OPACITY_1 -> 14;
            case OPACITY_3 -> 20;
            case OPACITY_5 -> 28;
            case OPACITY_10 -> 44;
            case OPACITY_25 -> 78;
            case OPACITY_50 -> 124;
            case OPACITY_75 -> 180;
            default -> 244;
        };
    }

    /**
     * Text longer than maxLength is cut to maxLength - 3 characters plus "...", so the result is
     * exactly maxLength long; a maxLength under 3 yields just "...".
     */
    private static String trim(String text, int maxLength) {
        if (text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, Math.max(0, maxLength - 3)) + "...";
    }

    /**
     * Per-quest-type base colors; renderHudCard replaces the alpha of each before use, and done
     * quests swap in the green constants for most roles.
     */
    private record Theme(
        int panel,
        int border,
        int header,
        int softPanel,
        int title,
        int bar
    ) {
    }

    private record Layout(int width, int height, int nameTrim, int summaryLines) {
        /**
         * Leaves 16 px on each side, matching the x + 16 text offset and the progress bar width.
         */
        int summaryWidth() {
            return width - 32;
        }
    }
}
