/*
 * Keeps a player's stored profile and in-memory caches in step with their connection. On join an
 * async task upserts the profile row with the login time, loads the privacy setting and the four
 * allow_* settings into the settings manager, and then asks the friend manager to load friends;
 * admins also get an update check. On quit the kill, death and playtime statistics are read on the
 * event thread and written by an async task. Twenty ticks later the settings and friend caches are
 * dropped, unless a player with the same UUID is online again.
 */
package com.solverix.profile.listener;

import com.solverix.profile.RexaProfile;
import com.solverix.profile.manager.UpdateChecker;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import org.bukkit.Statistic;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerConnectionListener implements Listener {

    private final RexaProfile plugin;

    public PlayerConnectionListener(RexaProfile plugin) {
        this.plugin = plugin;
    }

    // Converts legacy boolean setting values to the current mode names
    private String migrateValue(String val) {
        // A null column becomes PUBLIC, the old "true" and "false" flags become PUBLIC and
        // PRIVATE, and any other value passes through unchanged, so "FRIENDS_ONLY" stays as it is.
        if (val == null) return "PUBLIC";
        switch (val) {
            case "true":
                return "PUBLIC";
            case "false":
                return "PRIVATE";
            default:
                return val;
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        long currentTime = System.currentTimeMillis();

        plugin.getFoliaLib().getImpl().runAsync((task) -> {
            // Inserts a row for a first-time player; for a known UUID only last_login changes, so
            // saved settings and stats survive. ON CONFLICT(uuid) needs a unique constraint on
            // uuid to fire.
            String insertSql = "INSERT INTO profiles (uuid, last_login) VALUES (?, ?) " +
                    "ON CONFLICT(uuid) DO UPDATE SET last_login = ?;";
            String loadSql = "SELECT privacy, allow_trade, allow_pm, allow_pay, allow_tpa FROM profiles WHERE uuid = ?";

            try (Connection conn = plugin.getDatabaseManager().getConnection()) {

                // The upsert runs before the load on the same connection, so the select that
                // follows finds a row even for a brand-new player.
                try (PreparedStatement pstmt = conn.prepareStatement(insertSql)) {
                    pstmt.setString(1, player.getUniqueId().toString());
                    pstmt.setLong(2, currentTime);
                    pstmt.setLong(3, currentTime);
                    pstmt.executeUpdate();
                }

                try (PreparedStatement pstmt = conn.prepareStatement(loadSql)) {
                    pstmt.setString(1, player.getUniqueId().toString());
                    ResultSet rs = pstmt.executeQuery();

                    // Settings are skipped if the player left while the query ran, so no cache
                    // entry is made for someone already gone.
                    if (rs.next() && player.isOnline()) {
                        String privacy = rs.getString("privacy");

                        // Privacy only falls back to PUBLIC on null, while the four allow_*
                        // columns go through migrateValue.
                        plugin.getSettingsManager().loadSettingsFromDB(
                                player.getUniqueId(),
                                privacy != null ? privacy : "PUBLIC",
                                migrateValue(rs.getString("allow_trade")),
                                migrateValue(rs.getString("allow_pm")),
                                migrateValue(rs.getString("allow_pay")),
                                migrateValue(rs.getString("allow_tpa"))
                        );
                    }
                }
            } catch (SQLException e) {
                plugin.getLogger().warning("Database error on player join: " + e.getMessage());
            }

            // Runs even after a database error; loadFriends schedules its own async task.
            plugin.getFriendManager().loadFriends(player.getUniqueId());
        });

        if (player.hasPermission("rexaprofile.admin")) {
            UpdateChecker checker = new UpdateChecker(plugin, 0);
            checker.getVersion(latestVersion -> {
                // This is plain string inequality, so any differing version string, older or
                // newer, triggers the notice. The notice is sent 40 ticks later, and only if the
                // admin is still online.
                if (!plugin.getDescription().getVersion().equals(latestVersion)) {
                    plugin.getFoliaLib().getImpl().runLater(task -> {
                        if (player.isOnline()) {
                            player.sendMessage(plugin.getLanguageManager().formatColor("<prefix> <yellow>A new version of RexaProfile is available: <green>" + latestVersion));
                        }
                    }, 40L);
                }
            });
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();

        // Statistics are read here and captured as plain ints, so the async task never queries the
        // Player object.
        int kills = player.getStatistic(Statistic.PLAYER_KILLS);
        int deaths = player.getStatistic(Statistic.DEATHS);
        // PLAY_ONE_MINUTE counts ticks, so dividing by 20 stores seconds: 72000 ticks becomes
        // 3600.
        int playtime = player.getStatistic(Statistic.PLAY_ONE_MINUTE) / 20;

        plugin.getFoliaLib().getImpl().runAsync((task) -> {
            // Only updates an existing row, which the join upsert creates; if there is no row,
            // nothing is written.
            String sql = "UPDATE profiles SET kills = ?, deaths = ?, playtime = ? WHERE uuid = ?";
            try (Connection conn = plugin.getDatabaseManager().getConnection();
                 PreparedStatement pstmt = conn.prepareStatement(sql)) {
                pstmt.setInt(1, kills);
                pstmt.setInt(2, deaths);
                pstmt.setInt(3, playtime);
                pstmt.setString(4, uuid.toString());
                pstmt.executeUpdate();
            } catch (SQLException e) {
                plugin.getLogger().warning("Database error on player quit stats: " + e.getMessage());
            }
        });

        plugin.getFoliaLib().getImpl().runLater((task) -> {
            // If the same UUID is online again, the caches belong to the new session and are left
            // alone.
            if (plugin.getServer().getPlayer(uuid) != null) return;
            plugin.getSettingsManager().unloadSettings(uuid);
            plugin.getFriendManager().unloadFriends(uuid);
        }, 20L);
    }
}
