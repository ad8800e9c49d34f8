// Stand-in for a key mapping: a name, a default key, a category and the queued presses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    private final String name;
    private final InputConstants.Type type;
    private final int defaultKey;
    private final Category category;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int defaultKey, Category category) {
        this.name = name;
        this.type = type;
        this.defaultKey = defaultKey;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public Category getCategory() {
        return category;
    }

    public InputConstants.Type getType() {
        return type;
    }

    public int getDefaultKey() {
        return defaultKey;
    }

    /** The bound key's name: its character, or "Not Bound" for none. */
    public Component getTranslatedKeyMessage() {
        return Component.literal(defaultKey < 0 ? "Not Bound" : String.valueOf((char) defaultKey));
    }

    /** A press of the bound key. */
    public void click() {
        clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public record Category(Identifier id) {
    }
}
