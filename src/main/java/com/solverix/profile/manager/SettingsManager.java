/*
 * Keeps each player's privacy, trade, pm, pay and tpa settings in five in-memory maps keyed by
 * player UUID, and mirrors them to the profiles table. Reads never touch the database, and a
 * player with no entry reads as "PUBLIC". Each setter or toggle updates its map first and then
 * queues an asynchronous single-column UPDATE. loadSettingsFromDB fills all five maps for a player
 * and unloadSettings clears them. saveAllSettingsSynchronously writes every cached player in one
 * batch on the calling thread.
 */
package com.solverix.profile.manager;

import com.solverix.profile.RexaProfile;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SettingsManager {

    private final RexaProfile plugin;
    /**
     * One mode string per player per setting; ConcurrentHashMap rejects null keys and values, so a
     * null argument to a setter or to loadSettingsFromDB throws NullPointerException.
     */
    private final Map<UUID, String> privacyCache = new ConcurrentHashMap<>();
    private final Map<UUID, String> tradeCache = new ConcurrentHashMap<>();
    private final Map<UUID, String> pmCache = new ConcurrentHashMap<>();
    private final Map<UUID, String> payCache = new ConcurrentHashMap<>();
    private final Map<UUID, String> tpaCache = new ConcurrentHashMap<>();

    public SettingsManager(RexaProfile plugin) {
        this.plugin = plugin;
    }

    /**
     * Each getter falls back to "PUBLIC" when the player has no entry, for example before
     * loadSettingsFromDB or after unloadSettings.
     */
    public String getPrivacyMode(UUID uuid) { return privacyCache.getOrDefault(uuid, "PUBLIC"); }
    public String getTradeMode(UUID uuid) { return tradeCache.getOrDefault(uuid, "PUBLIC"); }
    public String getPmMode(UUID uuid) { return pmCache.getOrDefault(uuid, "PUBLIC"); }
    public String getPayMode(UUID uuid) { return payCache.getOrDefault(uuid, "PUBLIC"); }
    public String getTpaMode(UUID uuid) { return tpaCache.getOrDefault(uuid, "PUBLIC"); }

    /**
     * Setters store the mode as given without checking it, and the map changes before the async
     * write is queued, so getters see the new value at once even if the write later fails.
     */
    public void setPrivacyMode(UUID uuid, String mode) {
        privacyCache.put(uuid, mode);
        saveToDatabase(uuid, "privacy", mode);
    }

    public void setTradeMode(UUID uuid, String mode) {
        tradeCache.put(uuid, mode);
        saveToDatabase(uuid, "allow_trade", mode);
    }

    public void setPmMode(UUID uuid, String mode) {
        pmCache.put(uuid, mode);
        saveToDatabase(uuid, "allow_pm", mode);
    }

    public void setPayMode(UUID uuid, String mode) {
        payCache.put(uuid, mode);
        saveToDatabase(uuid, "allow_pay", mode);
    }

    public void setTpaMode(UUID uuid, String mode) {
        tpaCache.put(uuid, mode);
        saveToDatabase(uuid, "allow_tpa", mode);
    }

    /**
     * The setting string picks the map and is also the column name passed to saveToDatabase;
     * "privacy" and any unknown name map to null, so the call does nothing.
     */
    public void toggleSetting(UUID uuid, String setting) {
        Map<UUID, String> cache = switch (setting) {
            case "allow_trade" -> tradeCache;
            case "allow_pm" -> pmCache;
            case "allow_pay" -> payCache;
            case "allow_tpa" -> tpaCache;
            default -> null;
        };

        if (cache != null) {
            String current = cache.getOrDefault(uuid, "PUBLIC");
            // The cycle is PUBLIC to FRIENDS_ONLY to PRIVATE and back to PUBLIC; any other stored
            // value, such as one set through a setter, also moves to "PUBLIC".
            String next = current.equals("PUBLIC") ? "FRIENDS_ONLY" : (current.equals("FRIENDS_ONLY") ? "PRIVATE" : "PUBLIC");
            cache.put(uuid, next);
            saveToDatabase(uuid, setting, next);
        }
    }

    /**
     * The UPDATE runs on an async task and only changes an existing row, so a player with no
     * profiles row gets no write; an SQLException is printed and the cached value stays as set.
     */
    private void saveToDatabase(UUID uuid, String column, String value) {
        plugin.getFoliaLib().getImpl().runAsync((task) -> {
            String query = "UPDATE profiles SET " + column + " = ? WHERE uuid = ?";
            try (Connection connection = plugin.getDatabaseManager().getConnection();
                 PreparedStatement statement = connection.prepareStatement(query)) {
                statement.setString(1, value);
                statement.setString(2, uuid.toString());
                statement.executeUpdate();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Blocks the caller until the batch finishes; any unset setting is written as "PUBLIC" through
     * the getters.
     */
    public void saveAllSettingsSynchronously() {
        String query = "UPDATE profiles SET privacy = ?, allow_trade = ?, allow_pm = ?, allow_pay = ?, allow_tpa = ? WHERE uuid = ?";

        try (Connection connection = plugin.getDatabaseManager().getConnection();
             PreparedStatement statement = connection.prepareStatement(query)) {

            // The union of all five key sets means a player present in any one map gets a full row
            // written, once, whatever the others hold.
            Set<UUID> allUuids = new HashSet<>();
            allUuids.addAll(privacyCache.keySet());
            allUuids.addAll(tradeCache.keySet());
            allUuids.addAll(pmCache.keySet());
            allUuids.addAll(payCache.keySet());
            allUuids.addAll(tpaCache.keySet());

            for (UUID uuid : allUuids) {
                statement.setString(1, getPrivacyMode(uuid));
                statement.setString(2, getTradeMode(uuid));
                statement.setString(3, getPmMode(uuid));
                statement.setString(4, getPayMode(uuid));
                statement.setString(5, getTpaMode(uuid));
                statement.setString(6, uuid.toString());
                statement.addBatch();
            }

            statement.executeBatch();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites whatever the maps held for this player, including values set since the last save.
     */
    public void loadSettingsFromDB(UUID uuid, String privacy, String trade, String pm, String pay, String tpa) {
        privacyCache.put(uuid, privacy);
        tradeCache.put(uuid, trade);
        pmCache.put(uuid, pm);
        payCache.put(uuid, pay);
        tpaCache.put(uuid, tpa);
    }

    /**
     * Drops the player from every map without saving, so unsaved changes are kept only if an
     * earlier async write or batch save stored them.
     */
    public void unloadSettings(UUID uuid) {
        privacyCache.remove(uuid);
        tradeCache.remove(uuid);
        pmCache.remove(uuid);
        payCache.remove(uuid);
        tpaCache.remove(uuid);
    }
}
