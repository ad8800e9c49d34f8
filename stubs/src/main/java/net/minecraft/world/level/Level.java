// Stand-in for a Minecraft level: its dimension and build height, the entities in it, and the block states and block entities by position.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level {
    private final Identifier dimension;
    private final boolean clientSide;
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();

    protected Level(Identifier dimension, boolean clientSide) {
        this.dimension = dimension;
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public ResourceKey<Level> dimension() {
        return ResourceKey.create(Registries.DIMENSION, dimension);
    }

    public int getMinBuildHeight() {
        // Fixed for every dimension here; Minecraft takes the range from the dimension type, so
        // the Nether spans 0 to 256.
        return -64;
    }

    /** Exclusive. */
    public int getMaxBuildHeight() {
        return 320;
    }

    /** The registries are their own look-ups here. */
    @SuppressWarnings("unchecked")
    public <T> Registry<T> holderLookup(ResourceKey<? extends Registry<? extends T>> key) {
        return (Registry<T>) BuiltInRegistries.ALL.stream().filter(registry -> registry.key().equals(key)).findFirst().orElseThrow();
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

    /**
     * Always true with no duplicate-UUID check, unlike Minecraft, which refuses an entity whose
     * UUID is already in the level.
     */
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

    /** Air where nothing was set. */
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /** Sets the state; a changed block drops its block entity and a block that has one gets a fresh one. */
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        BlockState old = getBlockState(pos);
        if (state.isAir()) {
            blocks.remove(pos);
        } else {
            blocks.put(pos, state);
        }
        if (old.getBlock() != state.getBlock()) {
            blockEntities.remove(pos);
            if (state.getBlock() instanceof EntityBlock entityBlock) blockEntities.put(pos, entityBlock.newBlockEntity(pos, state));
        }
        // Always true, even outside the build height; Minecraft refuses such positions.
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        return setBlockAndUpdate(pos, Blocks.AIR.defaultBlockState());
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
    }
}
