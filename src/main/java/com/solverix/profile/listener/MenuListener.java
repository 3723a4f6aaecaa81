/*
 * Handles clicks in inventories whose holder is a MenuHolder, cancelling every click and drag
 * there. The clicked slot is looked up in the menu's YAML file, which decides whether to run a
 * command or an action. The confirm action completes a payment using the target name and amount
 * stored on the holder, reporting the result with messages and sounds.
 */
package com.solverix.profile.listener;

import com.solverix.profile.RexaProfile;
import com.solverix.profile.manager.MenuHolder;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;

public class MenuListener implements Listener {

    private final RexaProfile plugin;

    public MenuListener(RexaProfile plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onMenuClick(InventoryClickEvent event) {
        if (!(event.getInventory().getHolder() instanceof MenuHolder holder)) return;
        event.setCancelled(true);

        Player viewer = (Player) event.getWhoClicked();
        int slot = event.getRawSlot();
        // Raw slots at or past the top inventory's size belong to the player's own inventory.
        // Those clicks stay cancelled but do nothing else.
        if (slot >= event.getInventory().getSize()) return;

        // The menu file is read from disk again on every click, using the holder's menu id as the
        // file name, so edits apply without a reload.
        File menuFile = new File(plugin.getDataFolder() + "/menus", holder.getMenuId());
        ConfigurationSection itemsSection = YamlConfiguration.loadConfiguration(menuFile).getConfigurationSection("items");
        if (itemsSection == null) return;

        for (String key : itemsSection.getKeys(false)) {
            ConfigurationSection itemData = itemsSection.getConfigurationSection(key);
            // An item without a slot key counts as slot 0. The first item matching the clicked
            // slot wins, and the loop ends with it.
            if (itemData == null || itemData.getInt("slot", 0) != slot) continue;

            String command = itemData.getString("command");
            String action = itemData.getString("action");
            // An item with neither a command nor an action is display only: no sound plays and the
            // menu stays open.
            if (command == null && action == null) return;

            plugin.getSoundManager().playClick(viewer);
            // A command takes priority over an action. %player% becomes the target's name, and the
            // viewer runs the command as themselves. An unknown action only plays the click sound.
            if (command != null) {
                viewer.closeInventory();
                viewer.performCommand(command.replace("%player%", holder.getTargetName()));
            } else if (action.equalsIgnoreCase("close")) {
                viewer.closeInventory();
            } else if (action.equalsIgnoreCase("confirm")) {
                viewer.closeInventory();
                confirmPayment(viewer, holder);
            }
            return;
        }
    }

    private void confirmPayment(Player payer, MenuHolder holder) {
        // The target is looked up by name again at confirm time. If they have left since the menu
        // opened, payment stops with the not-found error.
        Player target = Bukkit.getPlayer(holder.getTargetName());
        if (target == null) {
            payer.sendMessage(plugin.getLanguageManager().getMsg("errors.player-not-found"));
            plugin.getSoundManager().playError(payer);
            return;
        }

        String amount = String.valueOf(holder.getAmount());
        // transfer returning false covers both a missing economy and too little money, and both
        // get the not-enough-money reply.
        if (plugin.getVaultManager().transfer(payer, target, holder.getAmount())) {
            payer.sendMessage(plugin.getLanguageManager().getMsg("messages.pay-sent").replace("%amount%", amount).replace("%target%", target.getName()));
            target.sendMessage(plugin.getLanguageManager().getMsg("messages.pay-received").replace("%amount%", amount).replace("%player%", payer.getName()));
            plugin.getSoundManager().playSuccess(payer);
        } else {
            payer.sendMessage(plugin.getLanguageManager().getMsg("errors.not-enough-money"));
            plugin.getSoundManager().playError(payer);
        }
    }

    @EventHandler
    public void onMenuDrag(InventoryDragEvent event) {
        if (event.getInventory().getHolder() instanceof MenuHolder) {
            event.setCancelled(true);
        }
    }
}
