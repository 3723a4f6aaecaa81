/*
 * Handles the friend command for players: listing friends, and sending, accepting, denying,
 * toggling or removing a friendship with another player named in the second argument. Friend
 * requests are directional, checked as hasPendingRequest(from, to); all state lives in
 * FriendManager, and LanguageManager supplies every message text. A named player who is online
 * goes through the main switch, while one who is offline but cached by the server can only be
 * removed as a friend or have their pending request accepted or denied. sendRequest delivers the
 * request with clickable accept and deny buttons whose commands come back into this same execute
 * method.
 */
package com.solverix.profile.command;

import com.solverix.profile.RexaProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class FriendCommand extends Command {

    private final RexaProfile plugin;

    public FriendCommand(String name, String description, String usageMessage, List<String> aliases, RexaProfile plugin) {
        super(name, description, usageMessage, aliases);
        this.plugin = plugin;
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        // Console senders are refused because every action keys on the sender's UUID.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.getLanguageManager().getMsg("errors.console"));
            return true;
        }

        if (args.length == 0) {
            player.sendMessage(plugin.getLanguageManager().getMsg("friend.usage"));
            return true;
        }

        // Lower-casing lets "LIST" or "Ekle" reach the same branches as their lower-case forms.
        String action = args[0].toLowerCase();

        // Listing needs no target name, so it is handled before the two-argument check below.
        if (action.equals("liste") || action.equals("list")) {
            List<UUID> friends = plugin.getFriendManager().getFriends(player.getUniqueId());
            if (friends.isEmpty()) {
                player.sendMessage(plugin.getLanguageManager().getMsg("friend.list-empty"));
            } else {
                player.sendMessage(plugin.getLanguageManager().getMsg("friend.list-header"));
                for (UUID friendUuid : friends) {
                    // getName can be null for a UUID the server has no name for, so such entries
                    // show a fixed fallback word instead of "null".
                    String friendName = Bukkit.getOfflinePlayer(friendUuid).getName();
                    player.sendMessage(plugin.getLanguageManager().getMsg("friend.list-format").replace("%player%", friendName != null ? friendName : "Bilinmeyen"));
                }
                player.sendMessage(plugin.getLanguageManager().getMsg("friend.list-footer"));
            }
            return true;
        }

        // Every remaining action needs a player name in args[1]; any further arguments are
        // ignored.
        if (args.length < 2) {
            player.sendMessage(plugin.getLanguageManager().getMsg("friend.usage"));
            return true;
        }

        Player target = Bukkit.getPlayer(args[1]);
        if (target == null) {
            // An offline friend can still be removed, and an offline player's request answered
            OfflinePlayer offline = Bukkit.getOfflinePlayerIfCached(args[1]);
            UUID offlineUuid = offline != null ? offline.getUniqueId() : null;
            // For an offline name only two things are allowed: removing an existing friend, or
            // answering a request that player sent; for example "ekle Alex" with Alex offline
            // reports player-not-found even when Alex is cached.
            if (offline != null && List.of("çıkar", "remove", "cikar").contains(action) && plugin.getFriendManager().areFriends(player.getUniqueId(), offlineUuid)) {
                plugin.getFriendManager().removeFriend(player.getUniqueId(), offlineUuid);
                player.sendMessage(plugin.getLanguageManager().getMsg("friend.removed").replace("%target%", offline.getName()));
            } else if (offline != null && List.of("kabul", "accept", "reddet", "deny").contains(action) && plugin.getFriendManager().hasPendingRequest(offlineUuid, player.getUniqueId())) {
                // The request is deleted for both accept and deny, and only accept adds the
                // friendship; the offline player receives no message.
                plugin.getFriendManager().removeRequest(offlineUuid, player.getUniqueId());
                boolean accept = action.equals("kabul") || action.equals("accept");
                if (accept) plugin.getFriendManager().addFriend(player.getUniqueId(), offlineUuid);
                player.sendMessage(plugin.getLanguageManager().getMsg(accept ? "friend.accepted" : "friend.denied").replace("%target%", offline.getName()));
            } else {
                player.sendMessage(plugin.getLanguageManager().getMsg("errors.player-not-found"));
            }
            return true;
        }

        // The sender is online, so naming oneself always resolves here rather than in the offline
        // branch above.
        if (player.equals(target)) {
            player.sendMessage(plugin.getLanguageManager().getMsg("errors.cant-self"));
            return true;
        }

        // Friendship is read once and shared by the toggle, add, accept and remove branches; deny
        // ignores it.
        boolean areFriends = plugin.getFriendManager().areFriends(player.getUniqueId(), target.getUniqueId());

        switch (action) {
            // Toggle picks one of three outcomes: existing friends are removed, an incoming
            // request from the target is accepted, and otherwise a request is sent, including when
            // the sender's own request is already pending.
            case "toggle" -> {
                if (areFriends) {
                    plugin.getFriendManager().removeFriend(player.getUniqueId(), target.getUniqueId());
                    player.sendMessage(plugin.getLanguageManager().getMsg("friend.removed").replace("%target%", target.getName()));
                    target.sendMessage(plugin.getLanguageManager().getMsg("friend.removed-target").replace("%player%", player.getName()));
                } else if (plugin.getFriendManager().hasPendingRequest(target.getUniqueId(), player.getUniqueId())) {
                    acceptRequest(player, target);
                } else {
                    sendRequest(player, target);
                }
            }
            case "ekle", "add" -> {
                if (areFriends) {
                    player.sendMessage(plugin.getLanguageManager().getMsg("friend.already-friends"));
                } else if (plugin.getFriendManager().hasPendingRequest(player.getUniqueId(), target.getUniqueId())) {
                    player.sendMessage(plugin.getLanguageManager().getMsg("friend.already-sent"));
                } else if (plugin.getFriendManager().hasPendingRequest(target.getUniqueId(), player.getUniqueId())) {
                    acceptRequest(player, target);
                } else {
                    sendRequest(player, target);
                }
            }
            // Only a request stored from the target to this player can be accepted; one the player
            // sent to the target gives no-request.
            case "kabul", "accept" -> {
                if (areFriends) {
                    player.sendMessage(plugin.getLanguageManager().getMsg("friend.already-friends"));
                } else if (plugin.getFriendManager().hasPendingRequest(target.getUniqueId(), player.getUniqueId())) {
                    acceptRequest(player, target);
                } else {
                    player.sendMessage(plugin.getLanguageManager().getMsg("friend.no-request"));
                }
            }
            // Denying only removes the pending request and notifies both sides; it never touches
            // an existing friendship.
            case "reddet", "deny" -> {
                if (plugin.getFriendManager().hasPendingRequest(target.getUniqueId(), player.getUniqueId())) {
                    plugin.getFriendManager().removeRequest(target.getUniqueId(), player.getUniqueId());
                    player.sendMessage(plugin.getLanguageManager().getMsg("friend.denied").replace("%target%", target.getName()));
                    target.sendMessage(plugin.getLanguageManager().getMsg("friend.denied-target").replace("%player%", player.getName()));
                } else {
                    player.sendMessage(plugin.getLanguageManager().getMsg("friend.no-request"));
                }
            }
            case "çıkar", "remove", "cikar" -> {
                if (!areFriends) {
                    player.sendMessage(plugin.getLanguageManager().getMsg("friend.not-friends"));
                } else {
                    plugin.getFriendManager().removeFriend(player.getUniqueId(), target.getUniqueId());
                    player.sendMessage(plugin.getLanguageManager().getMsg("friend.removed").replace("%target%", target.getName()));
                    target.sendMessage(plugin.getLanguageManager().getMsg("friend.removed-target").replace("%player%", player.getName()));
                }
            }
            default -> player.sendMessage(plugin.getLanguageManager().getMsg("friend.usage"));
        }
        return true;
    }

    /**
     * Stores the request as sender-to-target, the direction the accept and deny branches look for
     * when the target later clicks a button.
     */
    private void sendRequest(Player sender, Player target) {
        plugin.getFriendManager().sendRequest(sender.getUniqueId(), target.getUniqueId());
        sender.sendMessage(plugin.getLanguageManager().getMsg("friend.request-sent").replace("%target%", target.getName()));

        // The button commands use the configured command name, so they keep working after a
        // rename, and always carry the kabul and reddet keywords, which the switch accepts.
        String cmdName = plugin.getConfig().getString("settings.commands.friend.name", "arkadas");
        String acceptText = plugin.getLanguageManager().getMsg("buttons.accept");
        String acceptHover = plugin.getLanguageManager().getMsg("buttons.accept-hover");
        String denyText = plugin.getLanguageManager().getMsg("buttons.deny");
        String denyHover = plugin.getLanguageManager().getMsg("buttons.deny-hover");
        // fromLegacyText splits colour-coded text into several components, so the click and hover
        // events are set on each one to make the whole label clickable.
        BaseComponent[] acceptLegacy = TextComponent.fromLegacyText(acceptText);
        for (BaseComponent c : acceptLegacy) {
            // A click runs e.g. "/arkadas kabul Steve" as the target, which lands in the accept
            // case with Steve as the named player.
            c.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/" + cmdName + " kabul " + sender.getName()));
            c.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Text(TextComponent.fromLegacyText(acceptHover))));
        }
        BaseComponent[] denyLegacy = TextComponent.fromLegacyText(denyText);
        for (BaseComponent c : denyLegacy) {
            c.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/" + cmdName + " reddet " + sender.getName()));
            c.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Text(TextComponent.fromLegacyText(denyHover))));
        }

        // The empty root component carries the accept pieces, three spaces, then the deny pieces
        // on one chat line.
        TextComponent buttonsRow = new TextComponent("");
        for (BaseComponent c : acceptLegacy) buttonsRow.addExtra(c);
        buttonsRow.addExtra(new TextComponent("   "));
        for (BaseComponent c : denyLegacy) buttonsRow.addExtra(c);

        String receivedMsg = plugin.getLanguageManager().getMsg("friend.request-received").replace("%player%", sender.getName());
        // Each newline-separated line is sent on its own, and a line containing %buttons% is
        // replaced entirely by the button row, so any other text on that line is dropped; for
        // example "Steve sent a request\n%buttons%" yields one plain line followed by the buttons.
        for (String line : receivedMsg.split("\n")) {
            if (line.contains("%buttons%")) {
                target.spigot().sendMessage(buttonsRow);
            } else {
                target.sendMessage(line);
            }
        }
    }

    /**
     * Clears the requester-to-accepter request, records the friendship and notifies both players;
     * every caller invokes it only after confirming that request exists.
     */
    private void acceptRequest(Player accepter, Player requester) {
        plugin.getFriendManager().removeRequest(requester.getUniqueId(), accepter.getUniqueId());
        plugin.getFriendManager().addFriend(accepter.getUniqueId(), requester.getUniqueId());
        accepter.sendMessage(plugin.getLanguageManager().getMsg("friend.accepted").replace("%target%", requester.getName()));
        requester.sendMessage(plugin.getLanguageManager().getMsg("friend.accepted-target").replace("%player%", accepter.getName()));
    }

    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) throws IllegalArgumentException {
        // First-argument suggestions come from the config list or, when it is empty, a built-in
        // set, filtered by case-insensitive prefix so "ek" suggests "ekle". The second argument
        // suggests online player names, except after liste or list, which take no target.
        List<String> completions = new ArrayList<>();
        if (args.length == 1) {
            List<String> subCommands = plugin.getConfig().getStringList("settings.commands.friend.tab-completions");
            if (subCommands.isEmpty()) {
                subCommands = List.of("ekle", "kabul", "reddet", "çıkar", "liste", "toggle");
            }
            completions.addAll(subCommands.stream()
                    .filter(s -> s.toLowerCase().startsWith(args[0].toLowerCase()))
                    .collect(Collectors.toList()));
        } else if (args.length == 2) {
            String action = args[0].toLowerCase();
            if (!action.equals("liste") && !action.equals("list")) {
                for (Player p : Bukkit.getOnlinePlayers()) {
                    if (p.getName().toLowerCase().startsWith(args[1].toLowerCase())) completions.add(p.getName());
                }
            }
        }
        return completions;
    }
}
