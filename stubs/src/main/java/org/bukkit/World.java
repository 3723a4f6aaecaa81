// Stand-in for Bukkit's World: items dropped into it are printed.
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public class World {
    private final Server server;

    public World(Server server) {
        this.server = server;
    }

    /**
     * Returns nothing, unlike Bukkit, which returns the spawned item.
     */
    public void dropItem(Location location, ItemStack item) {
        server.out.println("[world] dropped " + item);
    }
}
