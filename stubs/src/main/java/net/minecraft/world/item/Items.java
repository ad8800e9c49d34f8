// Stand-in for the vanilla items that the mod and the console host name; registered in BuiltInRegistries.ITEM.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Items {
    public static final Item AIR = register("air", 64);
    /**
     * Stone, dirt, oak log and chest are plain Items, not BlockItems as in Minecraft, so
     * BlockItem.BY_BLOCK has no entry for them.
     */
    public static final Item STONE = register("stone", 64);
    public static final Item DIRT = register("dirt", 64);
    public static final Item OAK_LOG = register("oak_log", 64);
    public static final Item DIAMOND = register("diamond", 64);
    public static final Item BREAD = register("bread", 64);
    public static final Item COD = register("cod", 64);
    public static final Item IRON_INGOT = register("iron_ingot", 64);
    public static final Item STICK = register("stick", 64);
    public static final Item DIAMOND_SWORD = register("diamond_sword", 1);
    public static final Item CHEST = register("chest", 64);
    public static final Item WRITABLE_BOOK = register("writable_book", 1);

    private Items() {
    }

    private static Item register(String path, int maxStackSize) {
        Identifier id = Identifier.withDefaultNamespace(path);
        return BuiltInRegistries.ITEM.register(id, new Item(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id)).stacksTo(maxStackSize)));
    }
}
