/*
 * Holds each online player's friend list in memory and mirrors changes to the friends table on
 * async tasks. A friendship is stored as a single row in either orientation, so loading reads both
 * columns and removal deletes both. Friend requests live only in memory, keyed by target and then
 * sender, and expire 60 seconds after being sent.
 */
package com.solverix.profile.manager;

import com.solverix.profile.RexaProfile;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class FriendManager {

    private final RexaProfile plugin;

    /**
     * Filled by loadFriends and addFriend and emptied by unloadFriends; getFriends hands out the
     * stored lists themselves.
     */
    private final Map<UUID, List<UUID>> friendCache = new ConcurrentHashMap<>();
    // target -> (sender -> expiry time in millis)
    private final Map<UUID, Map<UUID, Long>> friendRequests = new HashMap<>();

    public FriendManager(RexaProfile plugin) {
        this.plugin = plugin;
    }

    public void loadFriends(UUID uuid) {
        List<UUID> friends = new ArrayList<>();
        plugin.getFoliaLib().getImpl().runAsync((task) -> {
            String sql = "SELECT friend_uuid FROM friends WHERE player_uuid = ?";

            try (Connection conn = plugin.getDatabaseManager().getConnection();
                 PreparedStatement pstmt = conn.prepareStatement(sql)) {

                pstmt.setString(1, uuid.toString());
                ResultSet rs = pstmt.executeQuery();

                while (rs.next()) {
                    friends.add(UUID.fromString(rs.getString("friend_uuid")));
                }
            } catch (SQLException e) {
                // A failed first query still lets the second run, so the list may hold only one
                // direction.
                e.printStackTrace();
            }
            // Catches rows written with this player as friend_uuid: a row (A, B) lets B's load
            // find A. A UUID already found by the first query is skipped.
            String sql2 = "SELECT player_uuid FROM friends WHERE friend_uuid = ?";
            try (Connection conn = plugin.getDatabaseManager().getConnection();
                 PreparedStatement pstmt = conn.prepareStatement(sql2)) {

                pstmt.setString(1, uuid.toString());
                ResultSet rs = pstmt.executeQuery();

                while (rs.next()) {
                    UUID friendUuid = UUID.fromString(rs.getString("player_uuid"));

                    if (!friends.contains(friendUuid)) {
                        friends.add(friendUuid);
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }

            // The list is only cached while the player is online, so a load that finishes after
            // quit leaves no entry behind.
            if (plugin.getServer().getPlayer(uuid) != null) friendCache.put(uuid, friends);
        });
    }

    public void unloadFriends(UUID uuid) {
        friendCache.remove(uuid);
        // Drops requests sent to this player; requests this player sent to others stay until they
        // expire or are removed.
        friendRequests.remove(uuid);
    }

    public List<UUID> getFriends(UUID uuid) {
        // The default list for an unloaded player isn't stored, so changes made to it are lost.
        return friendCache.getOrDefault(uuid, new ArrayList<>());
    }

    public boolean areFriends(UUID p1, UUID p2) {
        // Only p1's cached list is consulted, so this is false when p1 isn't loaded, even if the
        // database has the friendship.
        return getFriends(p1).contains(p2);
    }

    public void sendRequest(UUID sender, UUID target) {
        // A repeat request from the same sender overwrites the expiry and restarts the window: a
        // request sent at 1000 ms expires at 61000.
        friendRequests.computeIfAbsent(target, k -> new HashMap<>()).put(sender, System.currentTimeMillis() + 60000);
    }

    public boolean hasPendingRequest(UUID sender, UUID target) {
        if (!friendRequests.containsKey(target)) return false;

        Long expiry = friendRequests.get(target).get(sender);
        if (expiry == null) return false;

        // Expired entries are removed lazily here, when someone asks about them.
        if (System.currentTimeMillis() > expiry) {
            friendRequests.get(target).remove(sender);
            return false;
        }
        return true;
    }

    public void removeRequest(UUID sender, UUID target) {
        if (friendRequests.containsKey(target)) {
            friendRequests.get(target).remove(sender);
        }
    }

    /**
     * Both cache lists are updated, even creating entries for a player who isn't loaded, but only
     * one row (p1, p2) is written, which loadFriends finds from either side.
     */
    public void addFriend(UUID p1, UUID p2) {
        friendCache.putIfAbsent(p1, new ArrayList<>());
        if (!friendCache.get(p1).contains(p2)) friendCache.get(p1).add(p2);

        friendCache.putIfAbsent(p2, new ArrayList<>());
        if (!friendCache.get(p2).contains(p1)) friendCache.get(p2).add(p1);

        plugin.getFoliaLib().getImpl().runAsync((task) -> {
            String sql = "INSERT INTO friends (player_uuid, friend_uuid) VALUES (?, ?)";

            try (Connection conn = plugin.getDatabaseManager().getConnection(); PreparedStatement pstmt = conn.prepareStatement(sql)) {
                pstmt.setString(1, p1.toString());
                pstmt.setString(2, p2.toString());
                pstmt.executeUpdate();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        });
    }

    public void removeFriend(UUID p1, UUID p2) {
        if (friendCache.containsKey(p1)) friendCache.get(p1).remove(p2);
        if (friendCache.containsKey(p2)) friendCache.get(p2).remove(p1);

        plugin.getFoliaLib().getImpl().runAsync((task) -> {
            // Matches both orientations because the row may have been written as (p1, p2) or (p2,
            // p1).
            String sql = "DELETE FROM friends WHERE (player_uuid = ? AND friend_uuid = ?) OR (player_uuid = ? AND friend_uuid = ?)";
            try (Connection conn = plugin.getDatabaseManager().getConnection(); PreparedStatement pstmt = conn.prepareStatement(sql)) {
                pstmt.setString(1, p1.toString()); pstmt.setString(2, p2.toString());
                pstmt.setString(3, p2.toString()); pstmt.setString(4, p1.toString());
                pstmt.executeUpdate();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        });
    }
}
