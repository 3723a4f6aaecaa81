/*
 * Checks private-message commands before they run and cancels them when the online target's pm
 * mode does not allow the sender.
 */
package com.solverix.profile.listener;

import com.solverix.profile.RexaProfile;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class PMListener implements Listener {

    private static final List<String> PM_COMMANDS = List.of("msg", "tell", "w", "whisper", "m");

    private final RexaProfile plugin;

    public PMListener(RexaProfile plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPrivateMessage(PlayerCommandPreprocessEvent event) {
        // Splitting on runs of spaces means "/msg  Bob hi" still gives Bob as the second word.
        // Commands with fewer than two words pass through untouched.
        String[] args = event.getMessage().substring(1).split(" +");
        if (args.length < 2 || !PM_COMMANDS.contains(args[0].toLowerCase())) return;

        Player target = Bukkit.getPlayer(args[1]);
        // If the target is offline or unknown, the command is left for its own handler to deal
        // with.
        if (target == null) return;

        Player player = event.getPlayer();
        String pmMode = plugin.getSettingsManager().getPmMode(target.getUniqueId());
        // PRIVATE blocks everyone and FRIENDS_ONLY blocks non-friends. Any other mode, such as
        // PUBLIC, lets the command run as typed.
        if (pmMode.equals("PRIVATE") || (pmMode.equals("FRIENDS_ONLY") && !plugin.getFriendManager().areFriends(player.getUniqueId(), target.getUniqueId()))) {
            event.setCancelled(true);
            player.sendMessage(plugin.getLanguageManager().getMsg("messages.pm-disabled-target"));
        }
    }
}
