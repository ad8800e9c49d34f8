/*
 * Reads and writes single keys in an item stack's custom data component, and sets or clears its
 * custom name. Readers work on a copy of the tag and return an empty string or 0.0 when the key or
 * the component is missing. Writers go through CustomData.update, which rewrites the component on
 * the stack.
 */
package com.mitavex.wallet.util;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public final class ItemStackDataUtil {
    private ItemStackDataUtil() {
    }

    public static boolean hasCustomData(ItemStack stack) {
        return !stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).isEmpty();
    }

    public static String getString(ItemStack stack, String key) {
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getStringOr(key, "");
    }

    public static void putString(ItemStack stack, String key, String value) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            // A null or blank value removes the key instead of storing an empty string, so
            // getString returns "" in both cases.
            if (value == null || value.isBlank()) {
                tag.remove(key);
            } else {
                tag.putString(key, value);
            }
        });
    }

    public static float getFloat(ItemStack stack, String key) {
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getFloatOr(key, 0.0F);
    }

    public static void putFloat(ItemStack stack, String key, float value) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            // NaN and infinite values remove the key, so getFloat then returns 0.0.
            if (!Float.isFinite(value)) {
                tag.remove(key);
            } else {
                tag.putFloat(key, value);
            }
        });
    }

    public static void setCustomName(ItemStack stack, String value) {
        // A null or blank value clears the custom name, so the default item name shows again.
        if (value == null || value.isBlank()) {
            stack.remove(DataComponents.CUSTOM_NAME);
            return;
        }
        stack.set(DataComponents.CUSTOM_NAME, Component.literal(value));
    }
}
