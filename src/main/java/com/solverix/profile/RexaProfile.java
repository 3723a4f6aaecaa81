/*
 * Serves as the plugin's entry point and holds one instance of every manager, which the rest of
 * the code reaches through the getters. onEnable writes the default resources, builds the managers
 * in a fixed order, registers five commands whose names and aliases mostly come from config,
 * registers seven event listeners and, when PlaceholderAPI is loaded, a placeholder expansion.
 * onDisable saves all player settings synchronously and then closes the database manager, each
 * step in its own try block so a failure in the first does not stop the second.
 */
package com.solverix.profile;

import com.solverix.profile.command.CommandRegisterer;
import com.solverix.profile.command.FriendCommand;
import com.solverix.profile.command.ProfileCommand;
import com.solverix.profile.command.ProfileSettingsCommand;
import com.solverix.profile.command.ReloadCommand;
import com.solverix.profile.command.TradeCommand;
import com.solverix.profile.database.DatabaseManager;
import com.solverix.profile.hook.LuckPermsManager;
import com.solverix.profile.hook.ProfileExpansion;
import com.solverix.profile.hook.VaultManager;
import com.solverix.profile.listener.CommandBlockListener;
import com.solverix.profile.listener.MenuListener;
import com.solverix.profile.listener.PMListener;
import com.solverix.profile.listener.PayListener;
import com.solverix.profile.listener.PlayerConnectionListener;
import com.solverix.profile.listener.ProfileListener;
import com.solverix.profile.listener.TradeListener;
import com.solverix.profile.manager.FriendManager;
import com.solverix.profile.manager.LanguageManager;
import com.solverix.profile.manager.MenuManager;
import com.solverix.profile.manager.SettingsManager;
import com.solverix.profile.manager.SoundManager;
import com.solverix.profile.manager.TradeManager;
import com.solverix.profile.manager.WebhookManager;
import com.solverix.profile.util.folialib.FoliaLib;

import java.util.Collections;
import java.util.List;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public final class RexaProfile extends JavaPlugin {

    /**
     * Every manager field stays null until onEnable assigns it, so a getter called before
     * enabling, or after an onEnable that threw part way, returns null.
     */
    private FoliaLib foliaLib;
    private LanguageManager languageManager;
    private DatabaseManager databaseManager;
    private MenuManager menuManager;
    private VaultManager vaultManager;
    private LuckPermsManager luckPermsManager;
    private SettingsManager settingsManager;
    private FriendManager friendManager;
    private TradeManager tradeManager;
    private WebhookManager webhookManager;
    private SoundManager soundManager;

    /**
     * Each manager receives this plugin in its constructor, so a constructor that calls a getter
     * sees only the managers created on earlier lines; for example DatabaseManager exists before
     * SettingsManager is built, while MenuManager is assigned last.
     */
    @Override
    public void onEnable() {
        // Writes config.yml from the jar only when it is missing; the getConfig reads below fall
        // back to their inline defaults when a key is absent.
        saveDefaultConfig();
        // The false flag leaves an existing permissions.yml on disk untouched instead of
        // overwriting it.
        saveResource("permissions.yml", false);
        foliaLib = new FoliaLib(this);
        languageManager = new LanguageManager(this);
        webhookManager = new WebhookManager(this);
        soundManager = new SoundManager(this);
        databaseManager = new DatabaseManager(this);
        vaultManager = new VaultManager(this);
        luckPermsManager = new LuckPermsManager(this);
        settingsManager = new SettingsManager(this);
        friendManager = new FriendManager(this);
        tradeManager = new TradeManager(this);
        menuManager = new MenuManager(this);
        // bStats plugin id
        int pluginId = 0;
        new Metrics(this, pluginId);
        // A missing name key falls back to "profile", and a missing aliases key yields an empty
        // list, so the command still registers, just with no aliases.
        String profileCmd = getConfig().getString("settings.commands.profile.name", "profile");
        List<String> profileAliases = getConfig().getStringList("settings.commands.profile.aliases");

        // The usage text is built from the configured name, so a name of "p" gives usage "/p"; the
        // settings, friend and trade commands below follow the same pattern.
        CommandRegisterer.register(getName().toLowerCase(), new ProfileCommand(profileCmd, "Profile Menu", "/" + profileCmd, profileAliases, this));

        String settingsCmd = getConfig().getString("settings.commands.settings.name", "profileayar");
        List<String> settingsAliases = getConfig().getStringList("settings.commands.settings.aliases");
        CommandRegisterer.register(getName().toLowerCase(), new ProfileSettingsCommand(settingsCmd, "Settings Menu", "/" + settingsCmd, settingsAliases, this));

        String friendCmd = getConfig().getString("settings.commands.friend.name", "arkadas");
        List<String> friendAliases = getConfig().getStringList("settings.commands.friend.aliases");
        CommandRegisterer.register(getName().toLowerCase(), new FriendCommand(friendCmd, "Friend System", "/" + friendCmd, friendAliases, this));

        String tradeCmd = getConfig().getString("settings.commands.trade.name", "takas");
        List<String> tradeAliases = getConfig().getStringList("settings.commands.trade.aliases");
        CommandRegisterer.register(getName().toLowerCase(), new TradeCommand(tradeCmd, "Trade System", "/" + tradeCmd, tradeAliases, this));

        // Unlike the four commands above, the reload command has a fixed name and a single alias,
        // neither read from config.
        CommandRegisterer.register(getName().toLowerCase(), new ReloadCommand("rexaprofile", "Reload Plugin", "/rexaprofile reload", Collections.singletonList("rexa"), this));
        // Listeners are registered only after all managers exist, since each receives the plugin
        // and reaches the managers through it.
        getServer().getPluginManager().registerEvents(new ProfileListener(this), this);
        getServer().getPluginManager().registerEvents(new PlayerConnectionListener(this), this);
        getServer().getPluginManager().registerEvents(new MenuListener(this), this);
        getServer().getPluginManager().registerEvents(new CommandBlockListener(this), this);
        getServer().getPluginManager().registerEvents(new TradeListener(this), this);
        getServer().getPluginManager().registerEvents(new PayListener(this), this);
        getServer().getPluginManager().registerEvents(new PMListener(this), this);

        // ProfileExpansion is only constructed and registered when PlaceholderAPI is loaded, so
        // servers without it skip placeholders entirely.
        if (Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new ProfileExpansion(this).register();
        }

        getLogger().info("RexaProfile has been successfully enabled.");
    }

    /**
     * Each field is null-checked because onDisable can run after an onEnable that failed before
     * assigning it.
     */
    @Override
    public void onDisable() {
        getLogger().info("Sunucu kapatılıyor, aktif veriler senkron olarak veritabanına işleniyor...");

        // Settings are saved before the database manager is closed below; an exception here is
        // logged by its message only and does not prevent the close.
        if (settingsManager != null) {
            try {
                settingsManager.saveAllSettingsSynchronously();
                getLogger().info("Tüm oyuncu ayarları başarıyla senkronize edildi.");
            } catch (Exception e) {
                getLogger().severe("Ayarlar senkron kaydedilirken hata oluştu: " + e.getMessage());
            }
        }

        if (databaseManager != null) {
            try {
                databaseManager.close();
                getLogger().info("HikariCP veritabanı havuzu güvenle kapatıldı.");
            } catch (Exception e) {
                getLogger().severe("Veritabanı havuzu kapatılırken hata oluştu: " + e.getMessage());
            }
        }

        getLogger().info("RexaProfile has been disabled.");
    }

    /**
     * Plain accessors with no lazy creation; each returns whatever onEnable stored, or null before
     * that.
     */
    public FoliaLib getFoliaLib() {
        return foliaLib;
    }

    public LanguageManager getLanguageManager() {
        return languageManager;
    }

    public DatabaseManager getDatabaseManager() {
        return databaseManager;
    }

    public MenuManager getMenuManager() {
        return menuManager;
    }

    public VaultManager getVaultManager() {
        return vaultManager;
    }

    public LuckPermsManager getLuckPermsManager() {
        return luckPermsManager;
    }

    public SettingsManager getSettingsManager() {
        return settingsManager;
    }

    public FriendManager getFriendManager() {
        return friendManager;
    }

    public TradeManager getTradeManager() {
        return tradeManager;
    }

    public WebhookManager getWebhookManager() {
        return webhookManager;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }
}
