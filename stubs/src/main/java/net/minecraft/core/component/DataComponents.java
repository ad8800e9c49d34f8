// Stand-in for Minecraft's data component types that the mod reads and writes.
package net.minecraft.core.component;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.component.CustomData;

public final class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>("minecraft:custom_data");
    public static final DataComponentType<Component> CUSTOM_NAME = new DataComponentType<>("minecraft:custom_name");

    private DataComponents() {
    }
}
