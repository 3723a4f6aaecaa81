// Stand-in for Bukkit's InventoryCloseEvent.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class InventoryCloseEvent extends InventoryEvent {
    public InventoryCloseEvent(Player player, Inventory inventory) {
        super(player, inventory);
    }

    /**
     * Returns Player; Bukkit's returns a HumanEntity.
     */
    public Player getPlayer() {
        return getWhoClicked();
    }
}
