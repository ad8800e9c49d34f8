/*
 * Text helpers for item names and chat components: empty stacks are named "Empty", and any other
 * stack uses its hover name.
 */
package com.mitavex.wallet.util;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class TextUtil {
    private TextUtil() {
    }

    public static String displayName(ItemStack stack) {
        return stack.isEmpty() ? "Empty" : stack.getHoverName().getString();
    }

    public static Component literal(String text) {
        return Component.literal(text);
    }
}
