/*
 * Tests that messages.yml is read again only on a permitted reload: editUsage rewrites the /takas
 * usage text on disk, an admin's reload makes the next /takas show the new text, and a refused
 * reload leaves the old text in use.
 */
package com.solverix.profile;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class ReloadTest extends PluginTest {

    void editUsage() throws Exception {
        File messages = new File(plugin.getDataFolder(), "messages.yml");
        // String.replace changes nothing when the text is absent, so both tests rely on the
        // written messages.yml holding this exact usage line.
        Files.writeString(messages.toPath(), Files.readString(messages.toPath()).replace("Kullanım: /takas", "Yeni kullanım: /takas"));
    }

    @Test
    void reloadShowsAnEditedMessage() throws Exception {
        Player admin = join("Admin", true);
        editUsage();
        type(admin, "/rexaprofile reload");
        assertTrue(got(admin, "messages.reloaded"));
        type(admin, "/takas");
        assertTrue(admin.received.contains("[RexaProfile] Yeni kullanım: /takas <oyuncu> | kabul | reddet"), admin.received.toString());
    }

    @Test
    void reloadNeedsThePermission() throws Exception {
        Player alice = join("Alice", false);
        editUsage();
        type(alice, "/rexa reload");
        assertTrue(got(alice, "errors.no-permission"));
        type(alice, "/takas");
        assertTrue(alice.received.contains("[RexaProfile] Kullanım: /takas <oyuncu> | kabul | reddet"), alice.received.toString());
    }
}
