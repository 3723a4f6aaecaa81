/*
 * Tests per-player modes set through the settings menu and the /profileayar subcommands, read back
 * through SettingsManager and, via column, the profiles table. The tests cover the menu button,
 * the cycle of values, invalid input, the usage reply with the menu off, tab completion, and modes
 * surviving a rejoin and a restart.
 */
package com.solverix.profile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solverix.profile.manager.SettingsManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class SettingsTest extends PluginTest {

    /**
     * Reads one column of the player's profiles row as text, or null when there is no row; the
     * connection and result set are closed on return.
     */
    String column(Player player, String column) throws SQLException {
        try (Connection conn = plugin.getDatabaseManager().getConnection();
             ResultSet rs = conn.createStatement().executeQuery("SELECT " + column + " FROM profiles WHERE uuid = '" + player.getUniqueId() + "'")) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    @Test
    void settingsButtonChangesTheModeSavesItAndReopensTheMenu() throws SQLException {
        Player alice = join("Alice", false);
        type(alice, "/profileayar");
        assertTrue(alice.getOpenInventory().getItem(11).toString().contains("PUBLIC"));

        click(alice, 11);
        assertTrue(got(alice, "settings.updated-privacy"));
        // Three ticks later slot 11 must show the next value, FRIENDS_ONLY, and the row must
        // already hold it.
        server.tick(3);
        assertTrue(alice.getOpenInventory().getItem(11).toString().contains("FRIENDS_ONLY"));
        assertEquals("FRIENDS_ONLY", column(alice, "privacy"));
    }

    @Test
    void modesCycleAndTheRestAnswers() {
        Player alice = join("Alice", false);
        SettingsManager settings = plugin.getSettingsManager();
        // From the default, three steps of para give FRIENDS_ONLY, PRIVATE, then PUBLIC again, so
        // the cycle has three values.
        for (String expected : new String[]{"FRIENDS_ONLY", "PRIVATE", "PUBLIC"}) {
            type(alice, "/profileayar para");
            assertEquals(expected, settings.getPayMode(alice.getUniqueId()));
        }
        // tpa and isinlanma step the same tpa mode: PRIVATE after the first, PUBLIC after the
        // second.
        type(alice, "/profileayar tpa");
        assertEquals("PRIVATE", settings.getTpaMode(alice.getUniqueId()));
        type(alice, "/profileayar isinlanma");
        assertEquals("PUBLIC", settings.getTpaMode(alice.getUniqueId()));

        type(alice, "/profileayar nope");
        assertTrue(got(alice, "settings.invalid-cmd"));
        plugin.getConfig().set("settings.gui-enabled", false);
        type(alice, "/profileayar");
        assertTrue(got(alice, "settings.usage"));
        // Completing t must give exactly trade and tpa, in this order, so isinlanma is not
        // offered.
        assertEquals(java.util.List.of("trade", "tpa"), server.tabComplete(alice, "/profileayar t"));
    }

    @Test
    void modesComeBackAfterRejoinAndRestart() throws Exception {
        Player alice = join("Alice", false);
        type(alice, "/profileayar pm");
        type(alice, "/profileayar pm");
        server.quit(alice);
        server.tick(5);
        alice = join("Alice", false);
        server.tick(30);
        assertEquals("PRIVATE", plugin.getSettingsManager().getPmMode(alice.getUniqueId()));
        alice.setStatistic(org.bukkit.Statistic.DEATHS, 4);
        server.quit(alice);
        server.tick(30);
        assertEquals("4", column(alice, "deaths"));
        // Offline, the manager reports PUBLIC for this UUID, yet the next join restores PRIVATE.
        assertEquals("PUBLIC", plugin.getSettingsManager().getPmMode(alice.getUniqueId()));

        alice = join("Alice", false);
        assertEquals("PRIVATE", plugin.getSettingsManager().getPmMode(alice.getUniqueId()));
        server.quit(alice);
        server.tick(30);
        try (Connection conn = plugin.getDatabaseManager().getConnection()) {
            // Stores the text values false and true in allow_trade and allow_pay of every row;
            // after the restart these must read as trade PRIVATE and pay PUBLIC, with pm still
            // PRIVATE.
            conn.createStatement().executeUpdate("UPDATE profiles SET allow_trade = 'false', allow_pay = 'true'");
        }
        restart();
        alice = join("Alice", false);
        assertEquals("PRIVATE", plugin.getSettingsManager().getPmMode(alice.getUniqueId()));
        assertEquals("PRIVATE", plugin.getSettingsManager().getTradeMode(alice.getUniqueId()));
        assertEquals("PUBLIC", plugin.getSettingsManager().getPayMode(alice.getUniqueId()));
    }
}
