// Stand-in for Minecraft's Player: profile, inventory, experience and chat.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory();
    public final InventoryMenu inventoryMenu = new InventoryMenu();
    public int totalExperience;

    protected Player(Level level, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.id());
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public Inventory getInventory() {
        return inventory;
    }

    /**
     * The off hand always gives an empty stack here, unlike Minecraft.
     */
    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelectedItem() : ItemStack.EMPTY;
    }

    public abstract void sendSystemMessage(Component message);

    public void giveExperiencePoints(int points) {
        totalExperience += points;
    }

    /** Throws the stack into the world at the player's feet. */
    public ItemEntity drop(ItemStack stack, boolean throwRandomly, Prediction prediction) {
        if (stack.isEmpty()) return null;
        // Ignores throwRandomly and prediction and adds no motion; Minecraft spawns the item just
        // below eye height and throws it.
        ItemEntity entity = new ItemEntity(level(), getX(), getY(), getZ(), stack);
        level().addFreshEntity(entity);
        return entity;
    }

    @Override
    public Component getName() {
        return Component.literal(gameProfile.name());
    }

    @Override
    public String toString() {
        return gameProfile.name();
    }
}
