// Stand-in for Bukkit's InventoryClickEvent: raw slots below the top's size are the top, the rest the player's 36 slots.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class InventoryClickEvent extends InventoryEvent {
    private final int rawSlot;
    private final boolean shiftClick;
    private final InventoryAction action;

    public InventoryClickEvent(Player player, Inventory inventory, int rawSlot, boolean shiftClick, InventoryAction action) {
        super(player, inventory);
        this.rawSlot = rawSlot;
        this.shiftClick = shiftClick;
        this.action = action;
    }

    /**
     * Here top size plus n is player slot n; Bukkit lists the hotbar last.
     */
    public int getRawSlot() {
        return rawSlot;
    }

    public boolean isShiftClick() {
        return shiftClick;
    }

    public InventoryAction getAction() {
        return action;
    }
}
