// Stand-in for Bukkit's Player: everything it receives is kept and printed, one line each, after its name.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.Statistic;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/**
 * Unlike the game, clicks here always swap or collect, and only these events fire.
 */
public class Player implements CommandSender, OfflinePlayer, Entity {
    /** Every line this player received, colour codes removed. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final Server server;
    private final String name;
    private final boolean op;
    private final Map<Statistic, Integer> statistics = new EnumMap<>(Statistic.class);
    private final PlayerInventory inventory = new PlayerInventory();
    private boolean online = true;
    private boolean sneaking;
    private ItemStack cursor;
    private Inventory open;

    public Player(Server server, String name, boolean op) {
        this.server = server;
        this.name = name;
        this.op = op;
    }

    private void receive(String line) {
        line = line.replaceAll("§.", "");
        received.add(line);
        server.out.println(name + ": " + line);
    }

    @Override
    public void sendMessage(String message) {
        for (String line : message.split("\n")) receive(line);
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public class Spigot {
        public void sendMessage(BaseComponent... components) {
            StringBuilder text = new StringBuilder();
            Set<String> clicks = new LinkedHashSet<>();
            for (BaseComponent component : components) {
                text.append(component.toPlainText());
                collectClicks(component, clicks);
            }
            clicks.forEach(command -> text.append("  {click: ").append(command).append('}'));
            receive(text.toString());
        }

        private void collectClicks(BaseComponent component, Set<String> clicks) {
            if (component.getClickEvent() != null) clicks.add(component.getClickEvent().getValue());
            if (component.getExtra() != null) component.getExtra().forEach(extra -> collectClicks(extra, clicks));
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        // Always the offline-mode UUID made from the name; an online-mode server gives the
        // account's own UUID.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** An operator has every permission, others none. */
    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public int getStatistic(Statistic statistic) {
        return statistics.getOrDefault(statistic, 0);
    }

    public void setStatistic(Statistic statistic, int value) {
        statistics.put(statistic, value);
    }

    public Location getLocation() {
        // A new default Location on each call, not the player's position.
        return new Location();
    }

    public World getWorld() {
        return server.getWorld();
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        // Prints the sound instead of playing it; location, volume and pitch are ignored.
        receive("[sound " + sound + "]");
    }

    public boolean performCommand(String command) {
        return server.dispatch(this, command);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /**
     * The top Inventory or null, where Bukkit returns an InventoryView that is never null.
     */
    public Inventory getOpenInventory() {
        return open;
    }

    /** Opening another inventory closes the first; the opened one is printed. */
    public void openInventory(Inventory inventory) {
        closeInventory();
        // No InventoryOpenEvent fires here, unlike Bukkit, so a listener cannot cancel the
        // opening.
        open = inventory;
        receive("[opened] " + inventory.getTitle());
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) receive("  " + slot + ": " + inventory.getItem(slot));
        }
    }

    /** The cursor goes back into the inventory, then InventoryCloseEvent fires. */
    public void closeInventory() {
        if (open == null) return;
        Inventory closed = open;
        open = null;
        if (cursor != null) inventory.addItem(cursor).values().forEach(rest -> getWorld().dropItem(getLocation(), rest));
        cursor = null;
        receive("[closed] " + closed.getTitle());
        server.getPluginManager().callEvent(new InventoryCloseEvent(this, closed));
    }

    /** A click that no listener cancels swaps the cursor with the clicked slot, top or bottom. */
    public void click(int rawSlot, boolean shift) {
        // Shift reaches only the event; the slot is still swapped, where the game moves a
        // shift-clicked stack to the other inventory.
        click(rawSlot, shift, InventoryAction.SWAP_WITH_CURSOR);
    }

    /** A double click that no listener cancels gathers like items onto the cursor, from the top first, up to 64. */
    public void doubleClick(int rawSlot) {
        click(rawSlot, false, InventoryAction.COLLECT_TO_CURSOR);
    }

    private void click(int rawSlot, boolean shift, InventoryAction action) {
        if (open == null || rawSlot < 0 || rawSlot >= open.getSize() + inventory.getSize()) {
            receive("[no such slot " + rawSlot + "]");
            return;
        }
        Inventory view = open;
        if (server.getPluginManager().callEvent(new InventoryClickEvent(this, view, rawSlot, shift, action)).isCancelled()) {
            receive("[click " + rawSlot + " cancelled]");
            return;
        }
        if (action == InventoryAction.COLLECT_TO_CURSOR) {
            for (Inventory from : List.of(view, inventory)) {
                for (int slot = 0; slot < from.getSize() && cursor != null; slot++) {
                    ItemStack item = from.getItem(slot);
                    if (item == null || !item.isSimilar(cursor)) continue;
                    // Always 64, where the game uses the material's own stack size.
                    int moved = Math.min(item.getAmount(), 64 - cursor.getAmount());
                    cursor.setAmount(cursor.getAmount() + moved);
                    item.setAmount(item.getAmount() - moved);
                    if (item.getAmount() == 0) from.setItem(slot, null);
                }
            }
        } else {
            Inventory clicked = rawSlot < view.getSize() ? view : inventory;
            int slot = rawSlot < view.getSize() ? rawSlot : rawSlot - view.getSize();
            ItemStack item = clicked.getItem(slot);
            clicked.setItem(slot, cursor);
            cursor = item;
        }
        receive("[click " + rawSlot + "] cursor: " + (cursor == null ? "empty" : cursor));
    }
}
