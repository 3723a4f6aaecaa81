/*
 * Runs trade requests between two online players and tracks the trade sessions that follow.
 * sendTradeRequest checks the target's trade mode from SettingsManager, friendship and existing
 * requests. It then records the request keyed by the target, sends the target clickable accept and
 * deny buttons, and schedules an expiry. acceptTrade and denyTrade consume the request by the
 * target's UUID. Acceptance builds a TradeSession, stores it in activeSessions and opens it;
 * removeSession takes it out again.
 */
package com.solverix.profile.manager;

import com.solverix.profile.RexaProfile;
import com.solverix.profile.trade.TradeSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.entity.Player;

public class TradeManager {

    private final RexaProfile plugin;
    /**
     * Maps target UUID to sender UUID; together with the two checks in sendTradeRequest, a player
     * has at most one incoming and one outgoing request.
     */
    private final Map<UUID, UUID> activeRequests = new HashMap<>();
    private final List<TradeSession> activeSessions = new ArrayList<>();

    public TradeManager(RexaProfile plugin) {
        this.plugin = plugin;
    }

    public void sendTradeRequest(Player sender, Player target) {
        String tradeMode = plugin.getSettingsManager().getTradeMode(target.getUniqueId());

        // PRIVATE blocks every sender and FRIENDS_ONLY blocks non-friends, both with the same
        // message; any other mode, including PUBLIC, lets the request through.
        if (tradeMode.equals("PRIVATE")) {
            sender.sendMessage(plugin.getLanguageManager().getMsg("messages.trade-disabled-target"));
            return;
        } else if (tradeMode.equals("FRIENDS_ONLY") && !plugin.getFriendManager().areFriends(sender.getUniqueId(), target.getUniqueId())) {
            sender.sendMessage(plugin.getLanguageManager().getMsg("messages.trade-disabled-target"));
            return;
        }

        // Refuses when the target already has a pending request from anyone, not only from this
        // sender.
        if (activeRequests.containsKey(target.getUniqueId())) {
            sender.sendMessage("§cBu oyuncunun zaten bekleyen bir takas isteği var.");
            return;
        }

        // containsValue scans every pending request to find one sent by this sender.
        if (activeRequests.containsValue(sender.getUniqueId())) {
            sender.sendMessage("§cŞu anda aktif bir takas isteğiniz bulunuyor. Lütfen süresinin dolmasını bekleyin.");
            return;
        }

        activeRequests.put(target.getUniqueId(), sender.getUniqueId());
        sender.sendMessage(plugin.getLanguageManager().getMsg("messages.trade-request-sent").replace("%target%", target.getName()));

        String acceptText = plugin.getLanguageManager().getMsg("buttons.accept");
        String acceptHover = plugin.getLanguageManager().getMsg("buttons.accept-hover");
        String denyText = plugin.getLanguageManager().getMsg("buttons.deny");
        String denyHover = plugin.getLanguageManager().getMsg("buttons.deny-hover");

        // fromLegacyText splits colour-coded text into several components, so every piece gets the
        // same click command and hover text to keep the whole label clickable.
        BaseComponent[] acceptLegacy = TextComponent.fromLegacyText(acceptText);
        for (BaseComponent c : acceptLegacy) {
            c.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/takas kabul"));
            c.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Text(TextComponent.fromLegacyText(acceptHover))));
        }

        BaseComponent[] denyLegacy = TextComponent.fromLegacyText(denyText);
        for (BaseComponent c : denyLegacy) {
            c.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/takas reddet"));
            c.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new Text(TextComponent.fromLegacyText(denyHover))));
        }

        // An empty root component holds the accept pieces, a three-space gap, then the deny
        // pieces, sent as one chat line.
        TextComponent buttonsRow = new TextComponent("");
        for (BaseComponent c : acceptLegacy) buttonsRow.addExtra(c);
        buttonsRow.addExtra(new TextComponent("   "));
        for (BaseComponent c : denyLegacy) buttonsRow.addExtra(c);

        String receivedMsg = plugin.getLanguageManager().getMsg("messages.trade-request-received").replace("%player%", sender.getName());
        // A line containing %buttons% is replaced entirely by the button row, so any other text on
        // that line is dropped; if no line has the placeholder the target gets no buttons.
        for (String line : receivedMsg.split("\n")) {
            if (line.contains("%buttons%")) {
                target.spigot().sendMessage(buttonsRow);
            } else {
                target.sendMessage(line);
            }
        }

        // Drop the request if it is still pending after 300 ticks
        plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            // The two-argument remove only succeeds while the target still maps to this sender, so
            // an accepted, denied or already expired request sends no expiry message.
            if (activeRequests.remove(target.getUniqueId(), sender.getUniqueId())) {
                sender.sendMessage(plugin.getLanguageManager().getMsg("messages.trade-expired-sender").replace("%target%", target.getName()));
                target.sendMessage(plugin.getLanguageManager().getMsg("messages.trade-expired-target").replace("%player%", sender.getName()));
            }
        }, 300L);
    }

    public void acceptTrade(Player target) {
        // The request is removed before the online check, so it is used up even when the sender
        // has left.
        UUID senderUuid = activeRequests.remove(target.getUniqueId());
        if (senderUuid != null) {
            Player sender = plugin.getServer().getPlayer(senderUuid);
            if (sender != null && sender.isOnline()) {
                sender.sendMessage(plugin.getLanguageManager().getMsg("messages.trade-accepted-sender").replace("%target%", target.getName()));
                target.sendMessage(plugin.getLanguageManager().getMsg("messages.trade-accepted-target").replace("%player%", sender.getName()));

                // The session is registered before open is called, so it is already tracked while
                // it opens.
                TradeSession session = new TradeSession(plugin, sender, target);
                activeSessions.add(session);
                session.open();
            } else {
                target.sendMessage(plugin.getLanguageManager().getMsg("messages.player-offline"));
            }
        } else {
            target.sendMessage(plugin.getLanguageManager().getMsg("messages.no-trade-request"));
        }
    }

    public void denyTrade(Player target) {
        // The target is always told the request was denied; the sender is told only if still
        // online.
        UUID senderUuid = activeRequests.remove(target.getUniqueId());
        if (senderUuid != null) {
            Player sender = plugin.getServer().getPlayer(senderUuid);
            if (sender != null && sender.isOnline()) {
                sender.sendMessage(plugin.getLanguageManager().getMsg("messages.trade-denied-sender").replace("%target%", target.getName()));
            }
            target.sendMessage(plugin.getLanguageManager().getMsg("messages.trade-denied-target"));
        } else {
            target.sendMessage(plugin.getLanguageManager().getMsg("messages.no-trade-request"));
        }
    }

    /**
     * Removes the first entry equal to the session; a session not in the list leaves it unchanged.
     */
    public void removeSession(TradeSession session) {
        activeSessions.remove(session);
    }
}
