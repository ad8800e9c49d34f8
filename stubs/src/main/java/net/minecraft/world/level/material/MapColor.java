// Stand-in for Minecraft's map colours of blocks.
package net.minecraft.world.level.material;

public enum MapColor {
    DIAMOND
}
