// Stand-in for Minecraft's Entity: id, type, level and position.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps only type, level, UUID, position, rotation and a removed flag; Minecraft's Entity also
 * ticks, moves and syncs data.
 */
public abstract class Entity {
    private final EntityType<?> type;
    private Level level;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private boolean removed;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public double distanceToSqr(Entity other) {
        double distance = distanceTo(other);
        return distance * distance;
    }

    public double distanceTo(Entity other) {
        return position().distanceTo(other.position());
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
        if (level != null) level.removeEntity(this);
    }

    /**
     * Always the type's translated description here; Minecraft returns the custom name instead
     * when one is set.
     */
    public Component getName() {
        return type.getDescription();
    }

    @Override
    public String toString() {
        return BuiltInRegistries.ENTITY_TYPE.getKey(type) + "[" + getName().getString() + "] at " + (int) x + " " + (int) y + " " + (int) z;
    }
}
