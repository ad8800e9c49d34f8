// Stand-in for Minecraft's screen: a title, a size, its widgets, input dispatch and the init event.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public abstract class Screen implements Renderable, GuiEventListener {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<Renderable> renderables = new ArrayList<>();
    private final List<GuiEventListener> children = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    /** Sizes the screen, builds its widgets, then lets event listeners add theirs. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        clearWidgets();
        init();
        // Only the Post init event is sent here; NeoForge also posts ScreenEvent.Init.Pre before
        // init() runs.
        NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this, children, this::addEventWidget));
    }

    protected void init() {
    }

    private void addEventWidget(GuiEventListener listener) {
        if (listener instanceof Renderable renderable) renderables.add(renderable);
        children.add(listener);
    }

    protected <T extends GuiEventListener & Renderable> T addRenderableWidget(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    protected <T extends Renderable> T addRenderableOnly(T renderable) {
        renderables.add(renderable);
        return renderable;
    }

    protected <T extends GuiEventListener> T addWidget(T listener) {
        children.add(listener);
        return listener;
    }

    protected void clearWidgets() {
        renderables.clear();
        children.clear();
    }

    public List<GuiEventListener> children() {
        return children;
    }

    public void renderBackground(GuiGraphicsExtractor graphics) {
        graphics.fill(0, 0, width, height, 0xC0101010);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable renderable : List.copyOf(renderables)) {
            renderable.extractRenderState(graphics, mouseX, mouseY, partialTick);
        }
    }

    /** Offers the click to each child in turn; the one that takes it gets the focus. */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        for (GuiEventListener child : List.copyOf(children)) {
            if (child.mouseClicked(event, doubleClick)) {
                children.forEach(other -> other.setFocused(other == child));
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        for (GuiEventListener child : List.copyOf(children)) {
            if (child.mouseReleased(event)) return true;
        }
        return false;
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        // Each child is offered the drag until one takes it; Minecraft passes it only to the
        // focused child while a left-button drag is in progress.
        for (GuiEventListener child : List.copyOf(children)) {
            if (child.mouseDragged(event, dragX, dragY)) return true;
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        for (GuiEventListener child : List.copyOf(children)) {
            if (child.isMouseOver(mouseX, mouseY) && child.mouseScrolled(mouseX, mouseY, scrollX, scrollY)) return true;
        }
        return false;
    }

    @Override
    public boolean charTyped(char character) {
        for (GuiEventListener child : children) {
            // Each child is offered the character until one takes it; Minecraft's screen passes it
            // only to the focused child.
            if (child.charTyped(character)) return true;
        }
        return false;
    }

    public boolean shouldCloseOnEsc() {
        return true;
    }

    /** Escape closes the screen when it allows it. */
    public boolean keyPressedEscape() {
        if (!shouldCloseOnEsc()) return false;
        onClose();
        return true;
    }

    public void onClose() {
        minecraft.gui.setScreen(null);
    }

    public void removed() {
    }

    public void tick() {
    }

    public boolean isPauseScreen() {
        return true;
    }
}
