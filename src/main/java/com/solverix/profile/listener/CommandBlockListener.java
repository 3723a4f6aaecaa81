/*
 * Cancels the toggle commands listed below and points the player to the configured settings
 * command instead. If no settings command name is configured, profileayar is used.
 */
package com.solverix.profile.listener;

import com.solverix.profile.RexaProfile;

import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class CommandBlockListener implements Listener {

    // Toggles that the settings command takes over
    private static final List<String> BLOCKED_COMMANDS = List.of("tptoggle", "msgtoggle", "paytoggle");

    private final RexaProfile plugin;

    public CommandBlockListener(RexaProfile plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onBlockedCommand(PlayerCommandPreprocessEvent event) {
        // The label is the first word after the slash, in lower case, so "/TPToggle on" is caught
        // as tptoggle. Namespaced forms such as someplugin:tptoggle do not match.
        String label = event.getMessage().substring(1).split(" ")[0].toLowerCase();
        if (!BLOCKED_COMMANDS.contains(label)) return;

        event.setCancelled(true);
        String settingsCmd = plugin.getConfig().getString("settings.commands.settings.name", "profileayar");
        event.getPlayer().sendMessage(plugin.getLanguageManager().getMsg("messages.command-blocked").replace("%command%", "/" + settingsCmd));
    }
}
