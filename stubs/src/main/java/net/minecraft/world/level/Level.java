// Stand-in for a Minecraft level: the entities in it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;

public abstract class Level {
    private final Identifier dimension;
    private final boolean clientSide;
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;

    protected Level(Identifier dimension, boolean clientSide) {
        this.dimension = dimension;
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public Identifier dimensionId() {
        return dimension;
    }

    public long getGameTime() {
        return gameTime;
    }

    /** One game tick: time advances and living entities' effects count down. */
    public void tick() {
        gameTime++;
        for (Entity entity : getAllEntities()) {
            if (entity instanceof net.minecraft.world.entity.LivingEntity living) living.tickEffects();
        }
    }

    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public List<Entity> getAllEntities() {
        return List.copyOf(entities);
    }

    public Entity getEntity(UUID uuid) {
        return entities.stream().filter(entity -> entity.getUUID().equals(uuid)).findFirst().orElse(null);
    }
}
