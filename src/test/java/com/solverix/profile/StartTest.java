/*
 * Runs a whole start and stop: each listed command must be known, the data folder must hold the
 * config, menu and database files, and the database must have both tables with one profile row.
 * Once the server stops, the plug-in must be disabled and getConnection must throw.
 */
package com.solverix.profile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class StartTest extends PluginTest {

    @Test
    void enablesWithCommandsTablesAndFilesThenDisables() throws Exception {
        Player alice = join("Alice", false);
        for (String command : new String[]{"/profile", "/profileayar", "/arkadas", "/takas", "/rexa reload"}) {
            type(alice, command);
        }
        assertFalse(alice.received.stream().anyMatch(line -> line.startsWith("Unknown command")), alice.received.toString());
        assertTrue(got(alice, "messages.opening-profile") && got(alice, "friend.usage") && got(alice, "messages.trade-usage") && got(alice, "errors.no-permission"));

        File data = plugin.getDataFolder();
        for (String file : new String[]{"config.yml", "permissions.yml", "messages.yml", "menus/profile.yml", "menus/settings.yml", "menus/pay.yml", "database.db"}) {
            assertTrue(new File(data, file).isFile(), file);
        }
        // sqlite_master lists SQLite's schema objects, so the first count is 2 only when both
        // profiles and friends exist; the second count is the single profile row, Alice's.
        try (Connection conn = plugin.getDatabaseManager().getConnection();
             ResultSet rs = conn.createStatement().executeQuery("SELECT (SELECT COUNT(*) FROM sqlite_master WHERE name IN ('profiles', 'friends')), (SELECT COUNT(*) FROM profiles)")) {
            assertEquals(2, rs.getInt(1));
            assertEquals(1, rs.getInt(2));
        }

        server.stop();
        assertFalse(plugin.isEnabled());
        assertThrows(SQLException.class, () -> plugin.getDatabaseManager().getConnection());
    }
}
