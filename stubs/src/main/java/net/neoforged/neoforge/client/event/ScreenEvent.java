// Stand-in for NeoForge's screen events.
package net.neoforged.neoforge.client.event;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.neoforged.bus.api.Event;

public abstract class ScreenEvent extends Event {
    private final Screen screen;

    protected ScreenEvent(Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() {
        return screen;
    }

    public abstract static class Init extends ScreenEvent {
        private final List<GuiEventListener> listeners;
        private final Consumer<GuiEventListener> add;

        protected Init(Screen screen, List<GuiEventListener> listeners, Consumer<GuiEventListener> add) {
            super(screen);
            this.listeners = listeners;
            this.add = add;
        }

        public List<GuiEventListener> getListenersList() {
            // Returns a copy taken now, so listeners added later through addListener do not appear
            // in it, unlike NeoForge, whose list is a read-only view of the screen's listeners.
            return List.copyOf(listeners);
        }

        public void addListener(GuiEventListener listener) {
            add.accept(listener);
        }

        public static class Post extends Init {
            public Post(Screen screen, List<GuiEventListener> listeners, Consumer<GuiEventListener> add) {
                super(screen, listeners, add);
            }
        }
    }

    public abstract static class Render extends ScreenEvent {
        private final GuiGraphicsExtractor guiGraphics;

        protected Render(Screen screen, GuiGraphicsExtractor guiGraphics) {
            super(screen);
            this.guiGraphics = guiGraphics;
        }

        public GuiGraphicsExtractor getGuiGraphics() {
            return guiGraphics;
        }

        /** Posted after the screen has drawn its frame. */
        public static class Post extends Render {
            public Post(Screen screen, GuiGraphicsExtractor guiGraphics) {
                super(screen, guiGraphics);
            }
        }
    }
}
