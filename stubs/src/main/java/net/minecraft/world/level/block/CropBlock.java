// Stand-in for Minecraft's CropBlock: the stand-in states keep no age, so a crop stands fully grown.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class CropBlock extends Block {
    public CropBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public boolean isMaxAge(BlockState state) {
        return true;
    }
}
