// Stand-in for Minecraft's font: a fixed 6-unit advance per character and 9-unit lines.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        return text == null ? 0 : text.length() * 6;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    /** Word-wraps text to lines no wider than maxWidth. */
    public List<String> splitLines(String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        // Splits only at spaces, unlike Minecraft: a word wider than maxWidth stays whole, and a
        // newline does not start a new line.
        for (String word : text.split(" ")) {
            if (line.length() > 0 && width(line + " " + word) > maxWidth) {
                lines.add(line.toString());
                line.setLength(0);
            }
            if (line.length() > 0) line.append(' ');
            line.append(word);
        }
        lines.add(line.toString());
        return lines;
    }

    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        return splitLines(text.getString(), maxWidth).stream().map(FormattedCharSequence::new).toList();
    }
}
