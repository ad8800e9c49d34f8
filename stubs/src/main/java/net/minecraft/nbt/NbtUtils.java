// Stand-in for Minecraft's NbtUtils: a block state as a tag ({Name:"namespace:path"}) and back.
package net.minecraft.nbt;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class NbtUtils {
    private NbtUtils() {
    }

    public static CompoundTag writeBlockState(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Name", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
        return tag;
    }

    /** An unknown or missing name gives air, as the game does. */
    public static BlockState readBlockState(Registry<Block> blocks, CompoundTag tag) {
        Identifier id = Identifier.tryParse(tag.getStringOr("Name", ""));
        Block block = id == null ? null : blocks.getValue(id);
        return (block == null ? Blocks.AIR : block).defaultBlockState();
    }
}
