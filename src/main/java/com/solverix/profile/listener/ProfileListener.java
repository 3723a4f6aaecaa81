/*
 * Opens a target's profile menu when a sneaking player right-clicks them, after a privacy check.
 * The lookups run on an async task, and the checks and the menu opening run back on the main
 * thread.
 */
package com.solverix.profile.listener;

import com.solverix.profile.RexaProfile;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.EquipmentSlot;

public class ProfileListener implements Listener {

    private final RexaProfile plugin;

    public ProfileListener(RexaProfile plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerRightClick(PlayerInteractEntityEvent event) {
        if (!(event.getRightClicked() instanceof Player)) return;

        // The interact event fires once per hand, so ignoring the off-hand call keeps one
        // right-click from opening the menu twice.
        if (event.getHand() != EquipmentSlot.HAND) return;

        Player viewer = event.getPlayer();
        Player target = (Player) event.getRightClicked();

        if (viewer.isSneaking()) {

            plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> {
                String privacy = plugin.getSettingsManager().getPrivacyMode(target.getUniqueId());
                boolean areFriends = plugin.getFriendManager().areFriends(viewer.getUniqueId(), target.getUniqueId());

                plugin.getServer().getScheduler().runTask(plugin, () -> {
                    // PRIVATE refuses everyone without the bypass permission, FRIENDS_ONLY refuses
                    // non-friends without it, and any other mode opens the menu. Friendship is
                    // read from the viewer's cached list.
                    if (privacy.equals("PRIVATE") && !viewer.hasPermission("rexaprofile.admin.bypass")) {
                        viewer.sendMessage(plugin.getLanguageManager().getMsg("messages.profile-private"));
                        return;
                    }

                    if (privacy.equals("FRIENDS_ONLY") && !areFriends && !viewer.hasPermission("rexaprofile.admin.bypass")) {
                        viewer.sendMessage(plugin.getLanguageManager().getMsg("messages.profile-friends-only"));
                        return;
                    }

                    plugin.getMenuManager().openMenu(viewer, target, "profile.yml");
                });
            });
        }
    }
}
