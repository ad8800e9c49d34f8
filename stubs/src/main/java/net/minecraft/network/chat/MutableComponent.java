// Stand-in for Minecraft's mutable chat component: text plus appended siblings; styles are kept but not printed.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final Supplier<String> text;
    private final List<Component> siblings = new ArrayList<>();
    private final List<ChatFormatting> styles = new ArrayList<>();

    MutableComponent(Supplier<String> text) {
        this.text = text;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String sibling) {
        return append(Component.literal(sibling));
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        styles.addAll(List.of(formats));
        return this;
    }

    public List<ChatFormatting> styles() {
        return styles;
    }

    @Override
    public String getString() {
        StringBuilder builder = new StringBuilder(text.get());
        siblings.forEach(sibling -> builder.append(sibling.getString()));
        return builder.toString();
    }

    @Override
    public String toString() {
        // Prints the plain text, whereas Minecraft's toString gives a debug form naming the
        // contents, style and siblings.
        return getString();
    }
}
