// Stand-in for Minecraft's BlockBehaviour: the block hooks the mod overrides (1.20 shape) and the block properties.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

public abstract class BlockBehaviour {
    protected BlockBehaviour(Properties properties) {
    }

    /** Right-click on the block, after the interact event let it through. */
    public InteractionResult use(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        return InteractionResult.PASS;
    }

    public boolean skipRendering(BlockState state, BlockState adjacentBlockState, Direction side) {
        return false;
    }

    public static class Properties {
        public static Properties of() {
            return new Properties();
        }

        /**
         * Each setter in this stub ignores its argument and returns this, whereas the game's
         * Properties store the colour, hardness, resistance and sound.
         */
        public Properties mapColor(MapColor mapColor) {
            return this;
        }

        public Properties strength(float destroyTime, float explosionResistance) {
            return this;
        }

        public Properties sound(SoundType soundType) {
            return this;
        }
    }
}
