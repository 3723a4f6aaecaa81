/*
 * Admin command whose single accepted argument reloads the main config and the messages file,
 * replying to every outcome through the language manager. The permission check comes before the
 * argument check, so a sender without rexaprofile.admin gets the permission error even when the
 * arguments are valid.
 */
package com.solverix.profile.command;

import com.solverix.profile.RexaProfile;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class ReloadCommand extends Command {

    private final RexaProfile plugin;

    public ReloadCommand(String name, String description, String usageMessage, List<String> aliases, RexaProfile plugin) {
        super(name, description, usageMessage, aliases);
        this.plugin = plugin;
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        if (!sender.hasPermission("rexaprofile.admin")) {
            sender.sendMessage(plugin.getLanguageManager().getMsg("errors.no-permission"));
            return true;
        }

        // Exactly one argument, "reload" in any case, is accepted; no arguments or extra words get
        // the usage text.
        if (args.length != 1 || !args[0].equalsIgnoreCase("reload")) {
            sender.sendMessage(plugin.getLanguageManager().getMsg("messages.reload-usage"));
            return true;
        }

        plugin.reloadConfig();
        // Messages are reloaded before the confirmation is sent, so that reply already uses the
        // new text.
        plugin.getLanguageManager().reload();
        sender.sendMessage(plugin.getLanguageManager().getMsg("messages.reloaded"));
        return true;
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) throws IllegalArgumentException {
        List<String> completions = new ArrayList<>();
        // Offers "reload" for an empty or matching prefix, such as "rel", but only to senders with
        // the admin permission.
        if (args.length == 1 && "reload".startsWith(args[0].toLowerCase()) && sender.hasPermission("rexaprofile.admin")) {
            completions.add("reload");
        }
        return completions;
    }
}
