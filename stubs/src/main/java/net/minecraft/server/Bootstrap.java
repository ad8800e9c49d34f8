// Stand-in for Minecraft's Bootstrap: the vanilla blocks, items and entity types are registered before any mod loads.
package net.minecraft.server;

import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public final class Bootstrap {
    private Bootstrap() {
    }

    public static void bootStrap() {
        List.of(Blocks.AIR, Items.AIR, EntityType.PLAYER);
    }
}
