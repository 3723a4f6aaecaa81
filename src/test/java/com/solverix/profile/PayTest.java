/*
 * Pay menu tests in which Alice starts each test with a balance of 500. Every command and click
 * lets one tick pass.
 */
package com.solverix.profile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PayTest extends PluginTest {

    Player alice;
    Player bob;

    @BeforeEach
    void players() {
        alice = join("Alice", false);
        bob = join("Bob", false);
        server.economy.setBalance(alice, 500);
    }

    @Test
    void payingThroughTheMenu() {
        type(alice, "/pay Bob 120");
        assertTrue(alice.getOpenInventory().getTitle().contains("Bob"));
        // Slot 13 shows the amount, and clicking slot 11 confirms: 500 minus 120 leaves Alice 380,
        // and Bob gets 120.
        assertTrue(alice.getOpenInventory().getItem(13).toString().contains("120"));
        click(alice, 11);
        assertEquals(380, server.economy.getBalance(alice));
        assertEquals(120, server.economy.getBalance(bob));
        assertTrue(got(alice, "messages.pay-sent") && got(bob, "messages.pay-received"));
        assertTrue(alice.received.contains("[sound ENTITY_PLAYER_LEVELUP]"));
    }

    @Test
    void refusals() {
        // 900 is more than the balance, so confirming gives the not-enough-money reply and the
        // error sound.
        type(alice, "/pay Bob 900");
        click(alice, 11);
        assertTrue(got(alice, "errors.not-enough-money") && alice.received.contains("[sound ENTITY_VILLAGER_NO]"));
        type(alice, "/pay Bob 100");
        // Slot 15 closes the menu without paying, so Bob's balance stays at zero.
        click(alice, 15);
        assertEquals(0, server.economy.getBalance(bob));
        assertNull(alice.getOpenInventory());

        type(alice, "/pay Bob 100");
        // Bob quits after the menu opens, so confirming finds no target.
        server.quit(bob);
        click(alice, 11);
        assertTrue(got(alice, "errors.player-not-found"));
        bob = join("Bob", false);

        type(alice, "/pay Bob lots");
        // A non-numeric amount is left to the server and comes back as an unknown command.
        assertTrue(alice.received.get(alice.received.size() - 1).startsWith("Unknown command"));
        plugin.getSettingsManager().setPayMode(bob.getUniqueId(), "FRIENDS_ONLY");
        type(alice, "/pay Bob 100");
        assertTrue(got(alice, "messages.pay-disabled-target"));
        assertNull(alice.getOpenInventory());
        // 1.5 meets the pay-mode check before it is parsed, so the disabled reply is the last line
        // and Alice keeps 500 throughout.
        type(alice, "/pay Bob 1.5");
        assertEquals(msg("messages.pay-disabled-target"), alice.received.get(alice.received.size() - 1));
        assertEquals(500, server.economy.getBalance(alice));
    }
}
