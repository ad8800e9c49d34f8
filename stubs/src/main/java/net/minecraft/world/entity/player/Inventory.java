// Stand-in for a player's inventory: 36 main slots, slot 0 is the held item.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final List<ItemStack> items = new ArrayList<>();
    public int selected;

    public Inventory() {
        for (int i = 0; i < 36; i++) items.add(ItemStack.EMPTY);
    }

    public int getContainerSize() {
        return items.size();
    }

    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
    }

    /**
     * No hotbar check on selected here; Minecraft gives an empty stack when selected lies outside
     * the nine hotbar slots.
     */
    public ItemStack getSelectedItem() {
        return items.get(selected);
    }

    /** Merges into matching stacks, then empty slots; true when all of it fit (the stack is then emptied). */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        for (ItemStack existing : items) {
            if (!existing.isEmpty() && ItemStack.isSameItemSameComponents(existing, stack) && existing.getCount() < existing.getMaxStackSize()) {
                int moved = Math.min(stack.getCount(), existing.getMaxStackSize() - existing.getCount());
                existing.grow(moved);
                stack.shrink(moved);
                if (stack.isEmpty()) return true;
            }
        }
        for (int slot = 0; slot < items.size(); slot++) {
            if (items.get(slot).isEmpty()) {
                items.set(slot, stack.split(Math.min(stack.getCount(), stack.getMaxStackSize())));
                if (stack.isEmpty()) return true;
            }
        }
        return false;
    }

    public int countItem(net.minecraft.world.item.Item item) {
        return items.stream().filter(stack -> stack.getItem() == item).mapToInt(ItemStack::getCount).sum();
    }
}
