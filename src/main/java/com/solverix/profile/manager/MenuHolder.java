/*
 * Marks a menu inventory with the menu file it came from, the target player's name and, for pay
 * menus, an amount (0 otherwise), so code receiving the inventory can read that context from its
 * holder; getInventory returns null, so the holder does not point back to the inventory.
 */
package com.solverix.profile.manager;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class MenuHolder implements InventoryHolder {

    private final String menuId;
    private final String targetName;
    private final int amount;

    public MenuHolder(String menuId, String targetName) {
        this.menuId = menuId;
        this.targetName = targetName;
        this.amount = 0;
    }

    public MenuHolder(String menuId, String targetName, int amount) {
        this.menuId = menuId;
        this.targetName = targetName;
        this.amount = amount;
    }

    public String getMenuId() {
        return menuId;
    }

    public String getTargetName() {
        return targetName;
    }

    public int getAmount() {
        return amount;
    }

    @Override
    public Inventory getInventory() {
        return null;
    }
}
