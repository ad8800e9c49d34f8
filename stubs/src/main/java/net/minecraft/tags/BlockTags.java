// Stand-in for Minecraft's block tags that the mod reads; their members are bound in Blocks.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> LOGS = TagKey.create(Registries.BLOCK, Identifier.withDefaultNamespace("logs"));

    private BlockTags() {
    }
}
