/*
 * Checks that private messages follow the target's pm mode and that the toggle commands are taken
 * over by the settings command.
 */
package com.solverix.profile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class ListenerTest extends PluginTest {

    @Test
    void privateMessagesFollowThePmMode() {
        Player alice = join("Alice", false);
        Player bob = join("Bob", false);
        type(alice, "/tell Bob hi");
        // An "Unknown command" reply means the listener left the command uncancelled, so it
        // reached the server's dispatcher.
        assertTrue(alice.received.get(alice.received.size() - 1).startsWith("Unknown command"));

        plugin.getSettingsManager().setPmMode(bob.getUniqueId(), "FRIENDS_ONLY");
        type(alice, "/msg Bob hi");
        assertTrue(got(alice, "messages.pm-disabled-target"));
        // Once Alice and Bob are friends, FRIENDS_ONLY lets the message through again.
        plugin.getFriendManager().addFriend(alice.getUniqueId(), bob.getUniqueId());
        type(alice, "/w Bob hi");
        assertTrue(alice.received.get(alice.received.size() - 1).startsWith("Unknown command"));
    }

    @Test
    void toggleCommandsAreTakenOverButTheSettingStillPerformsThem() {
        Player alice = join("Alice", false);
        type(alice, "/tptoggle");
        assertTrue(got(alice, "messages.command-blocked"));
        alice.received.clear();
        type(alice, "/profileayar tpa");
        // "/profileayar tpa" must update the setting and run the toggle exactly once without the
        // listener blocking it. That one run surfaces as one unknown-command line.
        assertEquals(1, alice.received.stream().filter(line -> line.startsWith("Unknown command")).count());
        assertTrue(got(alice, "settings.updated-tpa") && !got(alice, "messages.command-blocked"));
    }
}
