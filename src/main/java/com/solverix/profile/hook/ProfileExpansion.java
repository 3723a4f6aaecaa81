/*
 * PlaceholderAPI expansion under the rexaprofile identifier. It answers a player's placeholders by
 * reading their modes from the settings manager or by counting their friends.
 */
package com.solverix.profile.hook;

import com.solverix.profile.RexaProfile;
import com.solverix.profile.manager.SettingsManager;

import java.util.UUID;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.OfflinePlayer;

public class ProfileExpansion extends PlaceholderExpansion {

    private final RexaProfile plugin;

    public ProfileExpansion(RexaProfile plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getIdentifier() {
        return "rexaprofile";
    }

    @Override
    public String getAuthor() {
        return "Solverix";
    }

    @Override
    public String getVersion() {
        // The reported version is read from the plugin description, so it always matches the
        // loaded plugin.
        return plugin.getDescription().getVersion();
    }

    @Override
    public String onRequest(OfflinePlayer player, String params) {
        // A null player gives an empty string rather than null, so the placeholder shows as blank.
        if (player == null) return "";
        UUID uuid = player.getUniqueId();
        SettingsManager settings = plugin.getSettingsManager();
        // Keys are matched without regard to case; for example, %rexaprofile_friends% gives the
        // friend count as text. Any unknown key returns null.
        return switch (params.toLowerCase()) {
            case "privacy" -> settings.getPrivacyMode(uuid);
            case "trade" -> settings.getTradeMode(uuid);
            case "pm" -> settings.getPmMode(uuid);
            case "pay" -> settings.getPayMode(uuid);
            case "tpa" -> settings.getTpaMode(uuid);
            case "friends" -> String.valueOf(plugin.getFriendManager().getFriends(uuid).size());
            default -> null;
        };
    }
}
