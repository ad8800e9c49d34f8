// Stand-in for Minecraft's BlockEntity: the data kept with a block at a position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    private final BlockPos pos;
    private final BlockState state;
    private CompoundTag data = new CompoundTag();

    public BlockEntity(BlockPos pos, BlockState state) {
        this.pos = pos;
        this.state = state;
    }

    public BlockPos getBlockPos() {
        return pos;
    }

    /** The saved data plus the id and position, as the game writes it. */
    public CompoundTag saveWithFullMetadata() {
        CompoundTag tag = data.copy();
        tag.putString("id", String.valueOf(BuiltInRegistries.BLOCK.getKey(state.getBlock())));
        tag.putInt("x", pos.getX());
        tag.putInt("y", pos.getY());
        tag.putInt("z", pos.getZ());
        return tag;
    }

    public void load(CompoundTag tag) {
        data = tag.copy();
        for (String key : new String[] {"id", "x", "y", "z"}) data.remove(key);
    }

    public void setChanged() {
    }
}
