/*
 * Converts item stacks to and from a small SNBT compound that holds only the item id and count.
 * Components such as custom names or custom data are not kept.
 */
package com.mitavex.wallet.util;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class ItemStackCodecUtil {
    private ItemStackCodecUtil() {
    }

    public static String toSnbt(ItemStack stack) {
        CompoundTag tag = new CompoundTag();
        Identifier itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
        // A missing key is written as air, which fromSnbt reads back as an empty stack.
        tag.putString("id", itemId == null ? "minecraft:air" : itemId.toString());
        tag.putInt("count", stack.getCount());
        return tag.toString();
    }

    public static ItemStack fromSnbt(String snbt) {
        if (snbt == null || snbt.isBlank()) {
            return ItemStack.EMPTY;
        }

        try {
            CompoundTag tag = TagParser.parseCompoundFully(snbt);
            String idText = tag.contains("id")
                    ? tag.getStringOr("id", "")
                    : "minecraft:air";
            // Reads an int "count" first, then a byte "Count" read as unsigned (byte -1 gives
            // 255), and falls back to 1 if neither is present.
            int count = tag.contains("count")
                    ? tag.getIntOr("count", 0)
                    : tag.contains("Count")
                    ? Byte.toUnsignedInt(tag.getByteOr("Count", (byte) 0))
                    : 1;

            Identifier itemId = Identifier.tryParse(idText);
            if (itemId == null) {
                return ItemStack.EMPTY;
            }

            Item item = BuiltInRegistries.ITEM.getValue(itemId);
            if (item == null || item == Items.AIR) {
                return ItemStack.EMPTY;
            }

            // The count is raised to at least 1, so count:0 or a negative count gives one item.
            return new ItemStack(item, Math.max(1, count));
        } catch (Exception exception) {
            // Parse errors become IllegalArgumentException with the input text attached. The
            // empty-stack returns above are not treated as errors.
            throw new IllegalArgumentException("Invalid stack SNBT: " + snbt, exception);
        }
    }
}
