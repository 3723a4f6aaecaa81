/*
 * Tests what the profile menu shows and what its buttons do. Also tests which viewers the privacy
 * mode lets through, whether the profile is opened by command or by sneaking and interacting with
 * the target.
 */
package com.solverix.profile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solverix.profile.manager.MenuHolder;

import java.nio.charset.StandardCharsets;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class ProfileTest extends PluginTest {

    @Test
    void profileMenuShowsTheTargetAndItsButtonsRunCommands() {
        Player alice = join("Alice", false);
        Player bob = join("Bob", false);
        // A helmet in Bob's first armour entry must appear in menu slot 19, with slot 20 holding a
        // red pane.
        bob.getInventory().armor[0] = new ItemStack(Material.DIAMOND_HELMET);
        type(alice, "/profile Bob");

        Inventory menu = alice.getOpenInventory();
        assertTrue(menu.getHolder() instanceof MenuHolder && menu.getTitle().contains("Bob"));
        // Colour codes are stripped before matching. The head item must show Bob's name in
        // brackets and his privacy mode.
        String head = menu.getItem(13).toString().replaceAll("§.", "");
        assertTrue(head.contains("(Bob)") && head.contains("Gizlilik: PUBLIC"), head);
        assertEquals(Material.DIAMOND_HELMET, menu.getItem(19).getType());
        assertEquals(Material.RED_STAINED_GLASS_PANE, menu.getItem(20).getType());

        // The head has no command or action, so clicking it keeps the same menu open and plays no
        // sound.
        click(alice, 13);
        assertEquals(menu, alice.getOpenInventory());
        assertFalse(alice.received.contains("[sound UI_BUTTON_CLICK]"));

        // Slot 39 sends a friend request and slot 41 a trade request, each with a click sound. The
        // menu is reopened in between because running a command closes it.
        click(alice, 39);
        assertTrue(alice.received.contains("[sound UI_BUTTON_CLICK]"));
        assertTrue(got(bob, "friend.request-received"));
        type(alice, "/profile Bob");
        click(alice, 41);
        assertTrue(got(bob, "messages.trade-request-received"));
    }

    @Test
    void privacyDecidesWhoSeesTheProfile() {
        Player alice = join("Alice", false);
        Player bob = join("Bob", false);
        Player admin = join("Admin", true);

        // PRIVATE shuts out Alice but not the op Admin.
        plugin.getSettingsManager().setPrivacyMode(bob.getUniqueId(), "PRIVATE");
        type(alice, "/profile Bob");
        assertTrue(got(alice, "messages.profile-private") && alice.getOpenInventory() == null);
        type(admin, "/profile Bob");
        assertTrue(admin.getOpenInventory().getTitle().contains("Bob"));

        // Sneaking and interacting with Bob opens the profile too, after two ticks. Here it
        // repeats the private refusal, giving two lines that contain gizli.
        alice.setSneaking(true);
        server.getPluginManager().callEvent(new PlayerInteractEntityEvent(alice, bob, EquipmentSlot.HAND));
        server.tick(2);
        assertEquals(2, alice.received.stream().filter(line -> line.contains("gizli")).count());

        plugin.getSettingsManager().setPrivacyMode(bob.getUniqueId(), "FRIENDS_ONLY");
        type(alice, "/profile Bob");
        assertTrue(got(alice, "messages.profile-friends-only") && alice.getOpenInventory() == null);
        // Once Alice and Bob are friends, the FRIENDS_ONLY profile opens through the same
        // interaction.
        plugin.getFriendManager().addFriend(alice.getUniqueId(), bob.getUniqueId());
        server.getPluginManager().callEvent(new PlayerInteractEntityEvent(alice, bob, EquipmentSlot.HAND));
        server.tick(2);
        assertTrue(alice.getOpenInventory().getTitle().contains("Bob"));

        alice.closeInventory();
        // Without sneaking, the interaction opens nothing.
        alice.setSneaking(false);
        server.getPluginManager().callEvent(new PlayerInteractEntityEvent(alice, bob, EquipmentSlot.HAND));
        server.tick(2);
        assertNull(alice.getOpenInventory());

        type(alice, "/profile Nobody");
        assertTrue(got(alice, "messages.player-not-found"));
        // Sent from the console, the command replies with the console error, which shows up in the
        // server output.
        server.dispatch(server.console, "profile Bob");
        assertTrue(output.toString(StandardCharsets.UTF_8).contains("CONSOLE: " + msg("messages.console-error")));
    }
}
