/*
 * Tests a two-player trade window: openTrade gives Alice diamonds and Bob emeralds, opens a trade
 * by request and acceptance, and has each player move a stack onto their side. One test swaps the
 * stacks after both accept; the other checks refused moves, a broken confirmation, cancelling and
 * a FRIENDS_ONLY refusal.
 */
package com.solverix.profile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TradeTest extends PluginTest {

    Player alice;
    Player bob;

    @BeforeEach
    void openTrade() {
        alice = join("Alice", false);
        bob = join("Bob", false);
        alice.getInventory().addItem(new ItemStack(Material.DIAMOND, 3));
        bob.getInventory().addItem(new ItemStack(Material.EMERALD, 5));
        type(alice, "/takas Bob");
        // Bob's request line must carry click actions for both /takas kabul and /takas reddet.
        assertTrue(bob.received.stream().anyMatch(line -> line.contains("{click: /takas kabul}") && line.contains("{click: /takas reddet}")));
        type(bob, "/takas kabul");
        // each puts their stack from their own first slot onto their own side
        click(alice, 54);
        click(alice, 0);
        click(bob, 54);
        click(bob, 5);
    }

    @Test
    void itemsChangeHandsWhenBothAccept() {
        // Slots 45 and 53 are the two accept buttons; the 120 ticks let the confirmed trade
        // complete.
        click(alice, 45);
        click(bob, 53);
        server.tick(120);
        assertTrue(got(alice, "messages.trade-successful") && got(bob, "messages.trade-successful"));
        assertEquals(Material.EMERALD, alice.getInventory().getItem(0).getType());
        assertEquals(Material.DIAMOND, bob.getInventory().getItem(0).getType());
        assertNull(alice.getOpenInventory());
    }

    @Test
    void windowRules() {
        click(alice, 5);
        alice.click(0, true);
        // a double click in her own inventory must not gather Bob's offer
        alice.getInventory().setItem(1, new ItemStack(Material.EMERALD));
        click(alice, 55);
        alice.doubleClick(55);
        click(alice, 55);
        // Bob's slot 5 must still hold all five emeralds, and three of Alice's attempts must have
        // drawn a line ending in cancelled].
        assertEquals(5, alice.getOpenInventory().getItem(5).getAmount());
        assertEquals(3, alice.received.stream().filter(line -> line.endsWith("cancelled]")).count());
        assertTrue(server.getPluginManager().callEvent(new InventoryDragEvent(alice, alice.getOpenInventory())).isCancelled());

        click(alice, 45);
        click(bob, 53);
        server.tick(20);
        // Bob moving an item after both accepted must break the confirmation, so no trade
        // completes in the next 120 ticks.
        click(bob, 54);
        click(bob, 6);
        assertTrue(bob.received.contains("Takas onayı bozuldu, geri sayım durduruldu."));
        server.tick(120);
        assertFalse(got(alice, "messages.trade-successful"));

        // Slot 52 cancels the trade, and each stack returns to its owner's first slot.
        click(bob, 52);
        assertTrue(got(alice, "messages.trade-cancelled"));
        assertEquals(Material.DIAMOND, alice.getInventory().getItem(0).getType());
        assertEquals(Material.EMERALD, bob.getInventory().getItem(0).getType());

        // With Bob's trade mode at FRIENDS_ONLY, Alice's request is refused, so Bob has none to
        // accept.
        plugin.getSettingsManager().setTradeMode(bob.getUniqueId(), "FRIENDS_ONLY");
        type(alice, "/takas Bob");
        assertTrue(got(alice, "messages.trade-disabled-target"));
        type(bob, "/takas kabul");
        assertTrue(got(bob, "messages.no-trade-request"));
    }
}
