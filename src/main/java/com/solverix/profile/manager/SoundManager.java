/*
 * Plays configured feedback sounds to a player. The constructor reads sounds.enabled, default
 * true, and only when it is on resolves three names from config into Sound constants once. Each
 * play method checks the flag and that its sound resolved, then plays it at the player's location
 * with volume and pitch 1.
 */
package com.solverix.profile.manager;

import com.solverix.profile.RexaProfile;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class SoundManager {

    private final RexaProfile plugin;
    private final boolean enabled;
    private Sound successSound;
    private Sound errorSound;
    private Sound clickSound;

    public SoundManager(RexaProfile plugin) {
        this.plugin = plugin;
        this.enabled = plugin.getConfig().getBoolean("sounds.enabled", true);

        // When disabled the sound fields stay null, so the later play checks fail either way.
        if (enabled) {
            successSound = parseSound(plugin.getConfig().getString("sounds.success", "ENTITY_PLAYER_LEVELUP"));
            errorSound = parseSound(plugin.getConfig().getString("sounds.error", "ENTITY_VILLAGER_NO"));
            clickSound = parseSound(plugin.getConfig().getString("sounds.click", "UI_BUTTON_CLICK"));
        }
    }

    /**
     * The name is upper-cased first, so "ui_button_click" resolves too; null or empty returns null
     * silently, while an unknown name logs a warning and returns null, muting only that sound.
     */
    private Sound parseSound(String soundName) {
        if (soundName == null || soundName.isEmpty()) return null;
        try {
            return Sound.valueOf(soundName.toUpperCase());
        } catch (IllegalArgumentException e) {
            plugin.getLogger().warning("Invalid sound name in config: " + soundName);
            return null;
        }
    }

    public void playSuccess(Player player) {
        if (enabled && successSound != null) {
            player.playSound(player.getLocation(), successSound, 1.0F, 1.0F);
        }
    }

    public void playError(Player player) {
        if (enabled && errorSound != null) {
            player.playSound(player.getLocation(), errorSound, 1.0F, 1.0F);
        }
    }

    public void playClick(Player player) {
        if (enabled && clickSound != null) {
            player.playSound(player.getLocation(), clickSound, 1.0F, 1.0F);
        }
    }
}
