// Stand-in for Minecraft's entity types: the vanilla ones the host spawns, registered in BuiltInRegistries.ENTITY_TYPE.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Holds only a category and a factory; Minecraft's EntityType also carries sizes, spawn rules and
 * tracking settings.
 */
public final class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = register("player", MobCategory.MISC, null);
    public static final EntityType<ItemEntity> ITEM = register("item", MobCategory.MISC, ItemEntity::new);
    /**
     * The four hostile types all build a plain Monster, and the four animals a plain Animal;
     * Minecraft gives each type its own class.
     */
    public static final EntityType<Monster> ZOMBIE = register("zombie", MobCategory.MONSTER, Monster::new);
    public static final EntityType<Monster> SKELETON = register("skeleton", MobCategory.MONSTER, Monster::new);
    public static final EntityType<Monster> CREEPER = register("creeper", MobCategory.MONSTER, Monster::new);
    public static final EntityType<Monster> SPIDER = register("spider", MobCategory.MONSTER, Monster::new);
    public static final EntityType<Animal> COW = register("cow", MobCategory.CREATURE, Animal::new);
    public static final EntityType<Animal> PIG = register("pig", MobCategory.CREATURE, Animal::new);
    public static final EntityType<Animal> SHEEP = register("sheep", MobCategory.CREATURE, Animal::new);
    public static final EntityType<Animal> CHICKEN = register("chicken", MobCategory.CREATURE, Animal::new);

    private final MobCategory category;
    private final EntityFactory<T> factory;

    private EntityType(MobCategory category, EntityFactory<T> factory) {
        this.category = category;
        this.factory = factory;
    }

    private static <T extends Entity> EntityType<T> register(String path, MobCategory category, EntityFactory<T> factory) {
        return BuiltInRegistries.ENTITY_TYPE.register(Identifier.withDefaultNamespace(path), new EntityType<>(category, factory));
    }

    public MobCategory getCategory() {
        return category;
    }

    public T create(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    public String getDescriptionId() {
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return "entity." + id.getNamespace() + "." + id.getPath();
    }

    public Component getDescription() {
        return Component.translatable(getDescriptionId());
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(this));
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
