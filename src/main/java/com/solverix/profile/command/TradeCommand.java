/*
 * Player-only trade command that passes its first argument to the plugin's trade manager. The
 * argument either accepts or denies a pending trade, or names an online player to send a request
 * to. Console senders get an error, and a missing argument gets the usage text. Tab completion
 * mixes configured subcommand words with the names of online players.
 */
package com.solverix.profile.command;

import com.solverix.profile.RexaProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TradeCommand extends Command {

    private final RexaProfile plugin;

    public TradeCommand(String name, String description, String usageMessage, List<String> aliases, RexaProfile plugin) {
        super(name, description, usageMessage, aliases);
        this.plugin = plugin;
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.getLanguageManager().getMsg("errors.console"));
            return true;
        }

        if (args.length == 0) {
            player.sendMessage(plugin.getLanguageManager().getMsg("messages.trade-usage"));
            return true;
        }

        // The subcommand is matched without regard to case. kabul and accept reach the same accept
        // call, and reddet and deny reach the same deny call. Any other word is treated as a
        // player name.
        switch (args[0].toLowerCase()) {
            case "kabul", "accept" -> plugin.getTradeManager().acceptTrade(player);
            case "reddet", "deny" -> plugin.getTradeManager().denyTrade(player);
            default -> {
                // Bukkit.getPlayer only finds online players. A null result gives the not-found
                // error, and naming yourself gives the self error, so no request is sent in either
                // case.
                Player target = Bukkit.getPlayer(args[0]);
                if (target == null) {
                    player.sendMessage(plugin.getLanguageManager().getMsg("errors.player-not-found"));
                } else if (player.equals(target)) {
                    player.sendMessage(plugin.getLanguageManager().getMsg("errors.cant-self"));
                } else {
                    plugin.getTradeManager().sendTradeRequest(player, target);
                }
            }
        }
        return true;
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) throws IllegalArgumentException {
        List<String> completions = new ArrayList<>();
        if (args.length == 1) {
            // The configured list is copied into a new ArrayList because player names are appended
            // to it next. When the config has no entries, kabul and reddet are used instead.
            List<String> subCommands = new ArrayList<>(plugin.getConfig().getStringList("settings.commands.trade.tab-completions"));
            if (subCommands.isEmpty()) {
                subCommands.addAll(List.of("kabul", "reddet"));
            }
            for (Player p : Bukkit.getOnlinePlayers()) {
                // The sender's own name is left out so they can't be suggested as a trade target.
                if (!p.equals(sender)) subCommands.add(p.getName());
            }
            // A case-insensitive prefix filter: for the argument "ka", it keeps both "kabul" and
            // an online "Kate".
            completions.addAll(subCommands.stream()
                    .filter(s -> s.toLowerCase().startsWith(args[0].toLowerCase()))
                    .collect(Collectors.toList()));
        }
        return completions;
    }
}
