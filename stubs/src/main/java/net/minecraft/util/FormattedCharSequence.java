// Stand-in for Minecraft's formatted character sequence: one line of plain text, as Font.split gives it.
package net.minecraft.util;

public record FormattedCharSequence(String text) {
}
