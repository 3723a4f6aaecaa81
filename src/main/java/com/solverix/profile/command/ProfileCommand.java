/*
 * Opens the profile menu from profile.yml, for the sender when no argument is given or for a named
 * online player otherwise. Viewing someone else's profile first passes the target's privacy mode
 * from SettingsManager, unless the viewer holds the bypass permission.
 */
package com.solverix.profile.command;

import com.solverix.profile.RexaProfile;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ProfileCommand extends Command {

    private final RexaProfile plugin;

    public ProfileCommand(String name, String description, String usageMessage, List<String> aliases, RexaProfile plugin) {
        super(name, description, usageMessage, aliases);
        this.plugin = plugin;
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        // Console use gets an error message, since the menu can only open for a player.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.getLanguageManager().getMsg("messages.console-error"));
            return true;
        }

        if (args.length == 0) {
            player.sendMessage(plugin.getLanguageManager().getMsg("messages.opening-profile"));
            plugin.getMenuManager().openMenu(player, player, "profile.yml");
            return true;
        }

        Player target = Bukkit.getPlayer(args[0]);

        if (target == null) {
            player.sendMessage(plugin.getLanguageManager().getMsg("messages.player-not-found"));
            return true;
        }

        // Viewing one's own profile or holding rexaprofile.admin.bypass skips the privacy check
        // entirely.
        if (!player.equals(target) && !player.hasPermission("rexaprofile.admin.bypass")) {
            String privacy = plugin.getSettingsManager().getPrivacyMode(target.getUniqueId());

            // PRIVATE blocks everyone else, FRIENDS_ONLY admits only the target's friends, and any
            // other value, such as PUBLIC, lets the profile open.
            if (privacy.equals("PRIVATE")) {
                player.sendMessage(plugin.getLanguageManager().getMsg("messages.profile-private"));
                return true;
            } else if (privacy.equals("FRIENDS_ONLY")) {
                if (!plugin.getFriendManager().areFriends(player.getUniqueId(), target.getUniqueId())) {
                    player.sendMessage(plugin.getLanguageManager().getMsg("messages.profile-friends-only"));
                    return true;
                }
            }
        }

        player.sendMessage(plugin.getLanguageManager().getMsg("messages.opening-profile"));
        // openMenu takes the viewer first and the profile owner second; with no arguments both are
        // the sender.
        plugin.getMenuManager().openMenu(player, target, "profile.yml");
        return true;
    }
}
