/*
 * Loads messages.yml from the data folder, copying the bundled file in first if it is absent, and
 * turns message markup into chat colours. getMsg falls back to a red line that names the missing
 * key.
 */
package com.solverix.profile.manager;

import com.solverix.profile.RexaProfile;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class LanguageManager {

    // <yellow>, <dark_gray>, <bold>, <#ff8800> ...
    private static final Pattern COLOR_TAG = Pattern.compile("<(#[0-9a-fA-F]{6}|[a-z_]+)>");

    private final RexaProfile plugin;
    private FileConfiguration messages;

    public LanguageManager(RexaProfile plugin) {
        this.plugin = plugin;
        reload();
    }

    public void reload() {
        File file = new File(plugin.getDataFolder(), "messages.yml");
        if (!file.exists()) {
            plugin.saveResource("messages.yml", false);
        }
        messages = YamlConfiguration.loadConfiguration(file);
    }

    public String getMsg(String key) {
        return formatColor(messages.getString(key, "<red>Mesaj bulunamadı: " + key));
    }

    public String formatColor(String text) {
        // The steps run in order. First <prefix> is swapped for the configured prefix and a
        // literal backslash-n becomes a line break. Then tags become colours, and last the & codes
        // are translated, so a prefix may itself contain tags and & codes.
        String result = text.replace("<prefix>", messages.getString("prefix", "")).replace("\\n", "\n");
        Matcher matcher = COLOR_TAG.matcher(result);
        StringBuilder builder = new StringBuilder();
        while (matcher.find()) {
            String replacement = matcher.group();
            try {
                // A hex tag such as <#ff8800> or a named colour such as <yellow> becomes a colour
                // code. quoteReplacement stops characters in the code from being read as group
                // references.
                replacement = ChatColor.of(matcher.group(1)).toString();
            } catch (IllegalArgumentException ignored) {
                // not a colour: the tag stays as written
            }
            matcher.appendReplacement(builder, Matcher.quoteReplacement(replacement));
        }
        return ChatColor.translateAlternateColorCodes('&', matcher.appendTail(builder).toString());
    }
}
