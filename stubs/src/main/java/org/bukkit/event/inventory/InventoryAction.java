// Stand-in for Bukkit's InventoryAction: an ordinary click here swaps the cursor with the slot; a double click collects.
package org.bukkit.event.inventory;

public enum InventoryAction {
    SWAP_WITH_CURSOR,
    COLLECT_TO_CURSOR
}
