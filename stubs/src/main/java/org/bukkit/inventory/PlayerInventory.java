// Stand-in for Bukkit's PlayerInventory: 36 storage slots (slot 0 held in the main hand), armour and the off hand.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {
    /** Helmet, chestplate, leggings, boots. */
    public final ItemStack[] armor = new ItemStack[4];
    public ItemStack offHand;

    public PlayerInventory() {
        super(null, 36, "Inventory");
    }

    public ItemStack getHelmet() {
        return armor[0];
    }

    public ItemStack getChestplate() {
        return armor[1];
    }

    public ItemStack getLeggings() {
        return armor[2];
    }

    public ItemStack getBoots() {
        return armor[3];
    }

    public ItemStack getItemInMainHand() {
        // Always slot 0 here; Bukkit uses the selected hotbar slot.
        return getItem(0) == null ? new ItemStack(Material.AIR) : getItem(0);
    }

    public ItemStack getItemInOffHand() {
        return offHand == null ? new ItemStack(Material.AIR) : offHand;
    }
}
