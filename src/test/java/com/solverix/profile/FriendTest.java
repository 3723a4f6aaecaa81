/*
 * Friend feature tests driven by typed commands. Replies are checked by message key, and the
 * friend manager's state is read directly.
 */
package com.solverix.profile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class FriendTest extends PluginTest {

    /**
     * Covers a request that is accepted, shown in tab completion and in the list, kept across a
     * restart, and then removed.
     */
    @Test
    void requestAcceptedListedAndKeptOverRestart() throws Exception {
        Player alice = join("Alice", false);
        Player bob = join("Bob", false);
        type(alice, "/arkadas ekle Bob");
        assertTrue(got(alice, "friend.request-sent") && got(bob, "friend.request-received"));
        // The request line Bob receives must carry clickable accept and deny commands that name
        // Alice.
        assertTrue(bob.received.stream().anyMatch(line -> line.contains("{click: /arkadas kabul Alice}") && line.contains("{click: /arkadas reddet Alice}")));

        type(bob, "/arkadas kabul Alice");
        assertTrue(got(bob, "friend.accepted") && got(alice, "friend.accepted-target"));
        assertEquals(List.of("ekle"), server.tabComplete(alice, "/arkadas e"));
        assertEquals(List.of("Bob"), server.tabComplete(alice, "/arkadas ekle B"));
        // restart starts a new plugin in the same folder, so the friendship must be loaded back
        // from the database file.
        restart();
        alice = join("Alice", false);
        bob = join("Bob", false);
        type(alice, "/friend list");
        assertTrue(got(alice, "friend.list-header"));
        assertTrue(alice.received.contains("- Bob"), alice.received.toString());

        // Bob is offline when he is removed, so removal must work by name.
        server.quit(bob);
        type(alice, "/arkadas çıkar Bob");
        assertTrue(got(alice, "friend.removed"));
        assertFalse(plugin.getFriendManager().areFriends(alice.getUniqueId(), bob.getUniqueId()));
    }

    /**
     * Covers the refusal messages, duplicate and crossed requests, expiry, and accepting from a
     * player who has gone offline.
     */
    @Test
    @SuppressWarnings("unchecked")
    void requestRules() throws Exception {
        Player alice = join("Alice", false);
        Player bob = join("Bob", false);
        type(alice, "/arkadas kabul Bob");
        assertTrue(got(alice, "friend.no-request"));
        type(alice, "/arkadas remove Bob");
        assertTrue(got(alice, "friend.not-friends"));
        type(alice, "/arkadas ekle Alice");
        assertTrue(got(alice, "errors.cant-self"));

        type(alice, "/arkadas ekle Bob");
        type(alice, "/arkadas add Bob");
        assertTrue(got(alice, "friend.already-sent"));
        // Bob requesting Alice while her request to him is pending makes them friends at once.
        type(bob, "/arkadas ekle Alice");
        assertTrue(plugin.getFriendManager().areFriends(alice.getUniqueId(), bob.getUniqueId()));
        type(alice, "/arkadas ekle Bob");
        assertTrue(got(alice, "friend.already-friends"));
        type(alice, "/arkadas cikar Bob");
        assertTrue(got(bob, "friend.removed-target"));

        type(alice, "/arkadas toggle Bob");
        // Reflection reaches the private request map, keyed by receiver and then sender, and sets
        // Alice's stored time to one millisecond ago. Accepting then reports no request, so that
        // value acts as an expiry time.
        Field requests = plugin.getFriendManager().getClass().getDeclaredField("friendRequests");
        requests.setAccessible(true);
        ((Map<UUID, Map<UUID, Long>>) requests.get(plugin.getFriendManager())).get(bob.getUniqueId()).put(alice.getUniqueId(), System.currentTimeMillis() - 1);
        bob.received.clear();
        type(bob, "/arkadas kabul Alice");
        assertTrue(got(bob, "friend.no-request"));
        assertFalse(plugin.getFriendManager().areFriends(alice.getUniqueId(), bob.getUniqueId()));

        type(alice, "/arkadas ekle Bob");
        // Alice leaves before Bob accepts, and the friendship is still created.
        server.quit(alice);
        type(bob, "/arkadas kabul Alice");
        assertTrue(plugin.getFriendManager().areFriends(bob.getUniqueId(), alice.getUniqueId()));
    }
}
