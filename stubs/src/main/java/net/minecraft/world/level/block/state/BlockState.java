// Stand-in for Minecraft's BlockState: one state per block (no properties).
package net.minecraft.world.level.block.state;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;

public final class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

    public boolean is(TagKey<Block> tag) {
        return BuiltInRegistries.BLOCK.isInTag(tag, block);
    }

    public boolean isAir() {
        return block == Blocks.AIR;
    }

    public boolean hasBlockEntity() {
        return block instanceof EntityBlock;
    }

    @Override
    public String toString() {
        // Gives only the block's registry key, where the game's state prints the block and its
        // properties.
        return String.valueOf(BuiltInRegistries.BLOCK.getKey(block));
    }
}
