// Stand-in for Minecraft's laid-out line of text: here just its plain text.
package net.minecraft.util;

public record FormattedCharSequence(String text) {
}
