// Stand-in for the player's inventory menu; the console host shows the inventory directly, so there is nothing to send.
package net.minecraft.world.inventory;

public class InventoryMenu {
    public void broadcastChanges() {
    }
}
