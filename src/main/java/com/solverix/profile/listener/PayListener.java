/*
 * Replaces "/pay <player> <amount>" with the pay menu when the online target accepts payments from
 * the sender. Commands of any other shape pass through untouched.
 */
package com.solverix.profile.listener;

import com.solverix.profile.RexaProfile;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class PayListener implements Listener {

    private final RexaProfile plugin;

    public PayListener(RexaProfile plugin) {
        this.plugin = plugin;
    }

    // "/pay <player> <amount>" opens the pay menu instead of paying at once
    @EventHandler
    public void onPayCommand(PlayerCommandPreprocessEvent event) {
        String[] args = event.getMessage().substring(1).split(" +");
        if (args.length != 3 || !args[0].equalsIgnoreCase("pay")) return;

        Player target = Bukkit.getPlayer(args[1]);
        if (target == null) return;

        Player player = event.getPlayer();
        String payMode = plugin.getSettingsManager().getPayMode(target.getUniqueId());
        // The pay mode is checked before the amount is parsed, so even an amount like 1.5 is
        // refused with the disabled message.
        if (payMode.equals("PRIVATE") || (payMode.equals("FRIENDS_ONLY") && !plugin.getFriendManager().areFriends(player.getUniqueId(), target.getUniqueId()))) {
            event.setCancelled(true);
            player.sendMessage(plugin.getLanguageManager().getMsg("messages.pay-disabled-target"));
            return;
        }
        int amount;
        try {
            // Only positive whole numbers open the menu. An amount such as "lots", "1.5" or 0
            // leaves the event uncancelled, so the command runs as typed.
            amount = Integer.parseInt(args[2]);
        } catch (NumberFormatException e) {
            return;
        }
        if (amount <= 0) return;

        event.setCancelled(true);
        // The real command is cancelled, so money only moves later when the menu's confirm button
        // is clicked.
        plugin.getMenuManager().openPayMenu(player, target, amount);
    }
}
