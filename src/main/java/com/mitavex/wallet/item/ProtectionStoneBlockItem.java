/*
 * A block item for the given block whose isFoil always returns true, so every stack of it gets the
 * foil look whatever the stack holds.
 */
package com.mitavex.wallet.item;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public class ProtectionStoneBlockItem extends BlockItem {
    public ProtectionStoneBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        return true;
    }
}
