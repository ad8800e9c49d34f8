// Stand-in for Minecraft's spawn reasons.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    NATURAL, CHUNK_GENERATION, SPAWNER, BREEDING, COMMAND, SPAWN_ITEM_USE, EVENT
}
