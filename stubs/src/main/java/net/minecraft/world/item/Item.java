// Stand-in for Minecraft's Item: registry key, stack size, fire resistance, and the hooks the mod overrides.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {
    private final Properties properties;

    public Item(Properties properties) {
        this.properties = properties;
    }

    @Override
    public Item asItem() {
        return this;
    }

    public int getDefaultMaxStackSize() {
        return properties.maxStackSize;
    }

    public boolean isFireResistant() {
        return properties.fireResistant;
    }

    public boolean isFoil(ItemStack stack) {
        // Always false here; Minecraft's Item glints for enchanted stacks.
        return false;
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public String getDescriptionId() {
        Identifier id = properties.id != null ? properties.id.location() : BuiltInRegistries.ITEM.getKey(this);
        return id == null ? "item.unregistered" : "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    public Component getName(ItemStack stack) {
        return Component.translatable(getDescriptionId());
    }

    @Override
    public String toString() {
        Identifier id = BuiltInRegistries.ITEM.getKey(this);
        return id == null ? getClass().getSimpleName() : id.toString();
    }

    public static class Properties {
        ResourceKey<Item> id;
        int maxStackSize = 64;
        boolean fireResistant;

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        public Properties fireResistant() {
            this.fireResistant = true;
            return this;
        }
    }
}
