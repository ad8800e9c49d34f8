// Stand-in for Minecraft's Block: its default state, its item and dropping resources.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour implements ItemLike {
    private final BlockState defaultState = new BlockState(this);

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public final BlockState defaultBlockState() {
        return defaultState;
    }

    @Override
    public Item asItem() {
        return BlockItem.BY_BLOCK.getOrDefault(this, Items.AIR);
    }

    /** Drops the stack as an item entity in the middle of the block. */
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        if (level.isClientSide() || stack.isEmpty()) return;
        // Spawns at the exact centre, without the random offset, pickup delay and block-drop game
        // rule check of Minecraft.
        level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}";
    }
}
