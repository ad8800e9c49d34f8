// Stand-in for the vanilla blocks that the mod and the console host name; registered in BuiltInRegistries.BLOCK.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block AIR = register("air", new Block(BlockBehaviour.Properties.of()));
    public static final Block STONE = register("stone", new Block(BlockBehaviour.Properties.of()));
    public static final Block DIRT = register("dirt", new Block(BlockBehaviour.Properties.of()));
    public static final Block OAK_LOG = register("oak_log", new Block(BlockBehaviour.Properties.of()));
    public static final Block CHEST = register("chest", new ContainerBlock(BlockBehaviour.Properties.of()));

    static {
        // Only the oak log is bound to the logs tag in this stub; in the game, tags are loaded
        // from data packs and hold every kind of log.
        BuiltInRegistries.BLOCK.bindTag(BlockTags.LOGS, OAK_LOG);
    }

    private Blocks() {
    }

    private static Block register(String path, Block block) {
        return BuiltInRegistries.BLOCK.register(Identifier.withDefaultNamespace(path), block);
    }

    /** A block holding a container, as a chest. */
    private static final class ContainerBlock extends Block implements EntityBlock {
        ContainerBlock(BlockBehaviour.Properties properties) {
            super(properties);
        }

        @Override
        public BlockEntity newBlockEntity(net.minecraft.core.BlockPos pos, net.minecraft.world.level.block.state.BlockState state) {
            // Gives a plain BlockEntity, unlike the game's chest, which makes a ChestBlockEntity
            // with its own inventory.
            return new BlockEntity(pos, state);
        }
    }
}
