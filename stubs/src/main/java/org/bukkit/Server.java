// Stand-in for a Paper server: loads the plug-in, keeps players, commands, events, services and the ticks.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

import standin.MemoryEconomy;
import standin.Scheduler;

public class Server {
    public final PrintStream out;
    public final MemoryEconomy economy = new MemoryEconomy();
    public final CommandSender console;
    private final File folder;
    private final PluginManager pluginManager = new PluginManager();
    private final CommandMap commandMap = new CommandMap();
    private final ServicesManager servicesManager = new ServicesManager();
    private final Scheduler scheduler = new Scheduler();
    private final World world = new World(this);
    private final Map<String, Player> online = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<UUID, String> names = new HashMap<>();
    private final List<JavaPlugin> loaded = new ArrayList<>();

    /** A server whose plug-ins keep their data in folder/plugins; Vault (with an in-memory economy) and PlaceholderAPI are present. */
    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
        servicesManager.register(Economy.class, economy);
        for (String name : List.of("Vault", "PlaceholderAPI")) {
            JavaPlugin present = new JavaPlugin() { };
            present.init(this, new PluginDescriptionFile(name, "", "stand-in"), new File(folder, "plugins/" + name), getClass().getClassLoader());
            pluginManager.addPlugin(present);
        }
        console = new CommandSender() {
            public void sendMessage(String message) {
                out.println("CONSOLE: " + message.replaceAll("§.", ""));
            }

            public boolean hasPermission(String permission) {
                return true;
            }
        };
    }

    /** Loads and enables the plug-in in a jar or a classes folder that holds plugin.yml. */
    public JavaPlugin load(File source) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[]{source.toURI().toURL()}, getClass().getClassLoader());
        PluginDescriptionFile description = new PluginDescriptionFile(loader.findResource("plugin.yml").openStream());
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()), loader);
        pluginManager.addPlugin(plugin);
        out.println("[Server] Enabling " + description.getName() + " v" + description.getVersion());
        plugin.setEnabled(true);
        loaded.add(plugin);
        return plugin;
    }

    /** Waits for running async tasks, then disables the plug-ins. */
    public void stop() {
        scheduler.waitAsync();
        for (JavaPlugin plugin : loaded) {
            out.println("[Server] Disabling " + plugin.getName());
            plugin.setEnabled(false);
        }
        pluginManager.unregisterAll();
        scheduler.waitAsync();
    }

    public Player join(String name, boolean op) {
        Player player = new Player(this, name, op);
        online.put(name.toLowerCase(), player);
        names.put(player.getUniqueId(), name);
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(Player player) {
        player.closeInventory();
        pluginManager.callEvent(new PlayerQuitEvent(player));
        online.remove(player.getName().toLowerCase());
        player.setOnline(false);
    }

    /** A command typed by a player: PlayerCommandPreprocessEvent first, and it runs only if not cancelled. */
    public void type(Player player, String line) {
        if (!pluginManager.callEvent(new PlayerCommandPreprocessEvent(player, line)).isCancelled()) {
            dispatch(player, line.substring(1));
        }
    }

    public boolean dispatch(CommandSender sender, String commandLine) {
        String[] parts = commandLine.trim().split(" +");
        Command command = commandMap.getCommand(parts[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        } catch (RuntimeException e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            e.printStackTrace();
        }
        return true;
    }

    /** Completions for a typed line such as "/arkadas ek". */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] parts = line.substring(1).split(" ", -1);
        if (parts.length == 1) {
            return commandMap.getLabels().stream().filter(label -> label.startsWith(parts[0].toLowerCase())).toList();
        }
        Command command = commandMap.getCommand(parts[0]);
        return command == null ? List.of() : command.tabComplete(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) scheduler.tick();
    }

    /**
     * Only an exact, case-insensitive name match here; Bukkit's getPlayer also falls back to the
     * closest online name starting with the given text.
     */
    public Player getPlayer(String name) {
        return online.get(name.toLowerCase());
    }

    /** Async tasks call this too. */
    public Player getPlayer(UUID uuid) {
        synchronized (online) {
            return online.values().stream().filter(player -> player.getUniqueId().equals(uuid)).findFirst().orElse(null);
        }
    }

    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        Player player = getPlayer(uuid);
        if (player != null) return player;
        return new OfflinePlayer() {
            public String getName() {
                return names.get(uuid);
            }

            public UUID getUniqueId() {
                return uuid;
            }
        };
    }

    /** A player who joined during this run, online or not; else null. */
    public OfflinePlayer getOfflinePlayerIfCached(String name) {
        return names.entrySet().stream().filter(entry -> entry.getValue().equalsIgnoreCase(name)).findFirst().map(entry -> getOfflinePlayer(entry.getKey())).orElse(null);
    }

    /**
     * A copied snapshot here, whereas Bukkit documents this as a view of the online players.
     */
    public Collection<? extends Player> getOnlinePlayers() {
        return new ArrayList<>(online.values());
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public CommandMap getCommandMap() {
        return commandMap;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public World getWorld() {
        return world;
    }
}
