/*
 * Lets a player change their privacy, trade, PM, pay and teleport-request settings, either through
 * the settings.yml menu when no argument is given or by naming a setting to advance it one step.
 * Privacy, trade, PM and pay rotate through three modes via getNextMode, while tpa flips between
 * two; each change is saved through SettingsManager, announced with formatMode's translated label
 * and, when the GUI is enabled, followed by reopening the settings menu.
 */
package com.solverix.profile.command;

import com.solverix.profile.RexaProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ProfileSettingsCommand extends Command {

    private final RexaProfile plugin;

    public ProfileSettingsCommand(String name, String description, String usageMessage, List<String> aliases, RexaProfile plugin) {
        super(name, description, usageMessage, aliases);
        this.plugin = plugin;
    }

    /**
     * Cycles PUBLIC to FRIENDS_ONLY to PRIVATE and back, case-insensitively, treating TRUE as
     * PUBLIC and FALSE as PRIVATE; null or any unknown value restarts at PUBLIC. For example a
     * stored "true" becomes FRIENDS_ONLY and "private" becomes PUBLIC.
     */
    private String getNextMode(String current) {
        if (current == null) return "PUBLIC";
        return switch (current.toUpperCase()) {
            case "PUBLIC", "TRUE" -> "FRIENDS_ONLY";
            case "FRIENDS_ONLY" -> "PRIVATE";
            case "PRIVATE", "FALSE" -> "PUBLIC";
            default -> "PUBLIC";
        };
    }

    /**
     * Maps a mode to its language key with the same TRUE and FALSE equivalences as getNextMode;
     * unrecognised values show the unknown label.
     */
    private String formatMode(String mode) {
        String key = switch (mode.toUpperCase()) {
            case "PUBLIC", "TRUE" -> "settings.modes.public";
            case "FRIENDS_ONLY" -> "settings.modes.friends";
            case "PRIVATE", "FALSE" -> "settings.modes.private";
            default -> "settings.modes.unknown";
        };
        return plugin.getLanguageManager().getMsg(key);
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        // Non-players are ignored without any message.
        if (!(sender instanceof Player player)) return true;

        // With the GUI off, the bare command prints usage instead, and successful changes do not
        // reopen a menu.
        boolean isGuiEnabled = plugin.getConfig().getBoolean("settings.gui-enabled", true);

        if (args.length == 0) {
            if (isGuiEnabled) {
                plugin.getMenuManager().openMenu(player, player, "settings.yml");
            } else {
                player.sendMessage(plugin.getLanguageManager().getMsg("settings.usage"));
            }
            return true;
        }

        switch (args[0].toLowerCase()) {
            case "privacy", "gizlilik" -> {
                String next = getNextMode(plugin.getSettingsManager().getPrivacyMode(player.getUniqueId()));
                plugin.getSettingsManager().setPrivacyMode(player.getUniqueId(), next);
                player.sendMessage(plugin.getLanguageManager().getMsg("settings.updated-privacy").replace("%mode%", formatMode(next)));
            }
            case "trade", "takas" -> {
                String next = getNextMode(plugin.getSettingsManager().getTradeMode(player.getUniqueId()));
                plugin.getSettingsManager().setTradeMode(player.getUniqueId(), next);
                player.sendMessage(plugin.getLanguageManager().getMsg("settings.updated-trade").replace("%mode%", formatMode(next)));
            }
            case "pm", "mesaj" -> {
                String next = getNextMode(plugin.getSettingsManager().getPmMode(player.getUniqueId()));
                plugin.getSettingsManager().setPmMode(player.getUniqueId(), next);
                player.sendMessage(plugin.getLanguageManager().getMsg("settings.updated-pm").replace("%mode%", formatMode(next)));
            }
            case "pay", "para" -> {
                String next = getNextMode(plugin.getSettingsManager().getPayMode(player.getUniqueId()));
                plugin.getSettingsManager().setPayMode(player.getUniqueId(), next);
                player.sendMessage(plugin.getLanguageManager().getMsg("settings.updated-pay").replace("%mode%", formatMode(next)));
            }
            case "tpa", "isinlanma" -> {
                String current = plugin.getSettingsManager().getTpaMode(player.getUniqueId());
                // Teleport requests have only two states: a null, PRIVATE or FALSE value turns
                // PUBLIC, and anything else, FRIENDS_ONLY included, turns PRIVATE.
                String next = (current == null || current.equalsIgnoreCase("PRIVATE") || current.equalsIgnoreCase("FALSE")) ? "PUBLIC" : "PRIVATE";
                plugin.getSettingsManager().setTpaMode(player.getUniqueId(), next);

                // The player also runs tptoggle on every change, so the stored mode and that
                // command are flipped together each time.
                player.performCommand("tptoggle");
                player.sendMessage(plugin.getLanguageManager().getMsg("settings.updated-tpa").replace("%mode%", formatMode(next)));
            }
            // Returning here skips the menu reopen below for unknown settings.
            default -> {
                player.sendMessage(plugin.getLanguageManager().getMsg("settings.invalid-cmd"));
                return true;
            }
        }

        if (isGuiEnabled) {
            // Reopens the settings menu 3 ticks after the change, about 0.15 seconds at 20 ticks
            // per second.
            plugin.getServer().getScheduler().runTaskLater(plugin, () -> plugin.getMenuManager().openMenu(player, player, "settings.yml"), 3L);
        }

        return true;
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) throws IllegalArgumentException {
        List<String> completions = new ArrayList<>();
        if (args.length == 1) {
            List<String> subCommands = plugin.getConfig().getStringList("settings.commands.settings.tab-completions");
            if (subCommands.isEmpty()) {
                subCommands = List.of("privacy", "trade", "pm", "pay", "tpa");
            }
            completions.addAll(subCommands.stream()
                    .filter(s -> s.toLowerCase().startsWith(args[0].toLowerCase()))
                    .collect(Collectors.toList()));
        }
        return completions;
    }
}
