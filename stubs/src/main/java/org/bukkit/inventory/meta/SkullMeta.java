// Stand-in for Bukkit's SkullMeta: whose head it is.
package org.bukkit.inventory.meta;

import org.bukkit.OfflinePlayer;

public class SkullMeta extends ItemMeta {
    private OfflinePlayer owner;

    public boolean setOwningPlayer(OfflinePlayer owner) {
        this.owner = owner;
        return true;
    }

    @Override
    public String toString() {
        return (owner == null ? "" : " (" + owner.getName() + ")") + super.toString();
    }
}
