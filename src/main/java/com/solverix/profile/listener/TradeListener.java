/*
 * Polices clicks in inventories held by a TradeSession. The top grid is locked except for each
 * player's own accept and cancel buttons and offer slots. Shift-clicks, collect-to-cursor and all
 * drags are blocked, and closing an unfinished trade cancels it.
 */
package com.solverix.profile.listener;

import com.solverix.profile.RexaProfile;
import com.solverix.profile.trade.TradeSession;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;

public class TradeListener implements Listener {

    private final RexaProfile plugin;

    public TradeListener(RexaProfile plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onTradeClick(InventoryClickEvent event) {
        if (!(event.getInventory().getHolder() instanceof TradeSession)) return;

        TradeSession session = (TradeSession) event.getInventory().getHolder();
        Player player = (Player) event.getWhoClicked();
        int slot = event.getRawSlot();

        // These actions are blocked before the slot check because they can move items into or out
        // of the trade grid even when started from the player's own inventory.
        if (event.isShiftClick() || event.getAction() == InventoryAction.COLLECT_TO_CURSOR) {
            event.setCancelled(true);
            return;
        }

        // Clicks in the player's own inventory are left alone
        if (slot >= 54) return;
        // Raw slots below 54 are treated as the trade grid and cancelled by default; only the
        // branches below let a click through.
        event.setCancelled(true);

        boolean isPlayer1 = player.equals(session.getPlayer1());
        boolean isPlayer2 = player.equals(session.getPlayer2());

        // Buttons are checked before offer slots. A clicker who is neither participant matches
        // nothing, so their click stays cancelled.
        if (isPlayer1 && slot == session.p1AcceptSlot) {
            session.toggleAccept(player);
            return;
        }
        if (isPlayer1 && slot == session.p1CancelSlot) {
            session.cancelTrade(player);
            return;
        }

        if (isPlayer2 && slot == session.p2AcceptSlot) {
            session.toggleAccept(player);
            return;
        }
        if (isPlayer2 && slot == session.p2CancelSlot) {
            session.cancelTrade(player);
            return;
        }

        // A change to a player's own offer slot calls resetAcceptance and then lets the item move.
        if (isPlayer1 && session.p1Slots.contains(slot)) {
            session.resetAcceptance();
            event.setCancelled(false);
        } else if (isPlayer2 && session.p2Slots.contains(slot)) {
            session.resetAcceptance();
            event.setCancelled(false);
        }
    }

    @EventHandler
    public void onTradeDrag(InventoryDragEvent event) {
        if (event.getInventory().getHolder() instanceof TradeSession) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onTradeClose(InventoryCloseEvent event) {
        if (event.getInventory().getHolder() instanceof TradeSession) {
            TradeSession session = (TradeSession) event.getInventory().getHolder();
            // The finished check keeps closing a completed trade from cancelling it.
            if (!session.isFinished()) {
                session.cancelTrade((Player) event.getPlayer());
            }
        }
    }
}
