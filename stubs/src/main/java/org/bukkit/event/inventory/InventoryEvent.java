// Stand-in for Bukkit's InventoryEvent: the top inventory of a player's view.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;

/**
 * Holds the top Inventory itself; Bukkit's holds an InventoryView.
 */
public abstract class InventoryEvent extends Event {
    private final Player player;
    private final Inventory inventory;

    protected InventoryEvent(Player player, Inventory inventory) {
        this.player = player;
        this.inventory = inventory;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Player getWhoClicked() {
        return player;
    }
}
