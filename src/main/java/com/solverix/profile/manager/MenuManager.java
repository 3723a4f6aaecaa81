/*
 * Builds chest menus from YAML files in the plugin's menus folder, after copying the bundled
 * profile, settings and pay files there if they are missing. Each open re-reads its file, fills in
 * title, size and items, substitutes %player% or %amount%, and tags the inventory with a
 * MenuHolder. Item materials go through getSpecialOrNormalItem, which turns TARGET_ names into the
 * target's head or a copy of their equipment. openMenu also applies PlaceholderAPI placeholders
 * against the target when that plugin was present at construction; openPayMenu does not.
 */
package com.solverix.profile.manager;

import com.solverix.profile.RexaProfile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class MenuManager {

    private final RexaProfile plugin;
    private final boolean isPapiEnabled;

    public MenuManager(RexaProfile plugin) {
        this.plugin = plugin;
        // Checked once; the flag stays fixed for the lifetime of this manager.
        this.isPapiEnabled = Bukkit.getPluginManager().getPlugin("PlaceholderAPI") != null;
        createDefaultMenus();
    }

    private void createDefaultMenus() {
        File menusFolder = new File(plugin.getDataFolder(), "menus");
        if (!menusFolder.exists()) {
            menusFolder.mkdirs();
        }

        File profileFile = new File(menusFolder, "profile.yml");
        // Checking existence first keeps any edited copy on disk and skips saveResource for it.
        if (!profileFile.exists()) {
            plugin.saveResource("menus/profile.yml", false);
        }

        File settingsFile = new File(menusFolder, "settings.yml");
        if (!settingsFile.exists()) {
            plugin.saveResource("menus/settings.yml", false);
        }

        File payFile = new File(menusFolder, "pay.yml");
        if (!payFile.exists()) {
            plugin.saveResource("menus/pay.yml", false);
        }
    }

    public void openMenu(Player viewer, Player target, String menuFileName) {
        File menuFile = new File(plugin.getDataFolder() + "/menus", menuFileName);

        if (!menuFile.exists()) {
            viewer.sendMessage(plugin.getLanguageManager().getMsg("messages.menu-not-found"));
            return;
        }

        // The file is read fresh on every open, so edits to the YAML take effect without a reload.
        FileConfiguration menuConfig = YamlConfiguration.loadConfiguration(menuFile);

        // This fallback name fills %player% in the title, item names and lore when there is no
        // target.
        String targetName = target != null ? target.getName() : "Bilinmeyen";

        // %player% is replaced before PlaceholderAPI runs, and PlaceholderAPI only runs with a
        // real target.
        String rawTitle = menuConfig.getString("title", "Profil Menüsü").replace("%player%", targetName);
        if (isPapiEnabled && target != null) {
            rawTitle = PlaceholderAPI.setPlaceholders(target, rawTitle);
        }
        String title = plugin.getLanguageManager().formatColor(rawTitle);

        // Defaults to a 54-slot chest; createInventory rejects sizes that aren't a multiple of 9.
        int size = menuConfig.getInt("size", 54);

        MenuHolder holder = new MenuHolder(menuFileName, targetName);
        Inventory inventory = Bukkit.createInventory(holder, size, title);

        ConfigurationSection itemsSection = menuConfig.getConfigurationSection("items");
        if (itemsSection != null) {
            // Only direct children are read; each must be a section, and anything else is skipped.
            for (String key : itemsSection.getKeys(false)) {
                ConfigurationSection itemData = itemsSection.getConfigurationSection(key);
                if (itemData == null) continue;

                // A missing slot means 0. Items sharing a slot overwrite each other, so the last
                // key wins.
                int slot = itemData.getInt("slot", 0);
                // Upper-cased so that lowercase names like "diamond" still match DIAMOND.
                String materialName = itemData.getString("material", "STONE").toUpperCase();

                ItemStack item = getSpecialOrNormalItem(materialName, target);

                if (item == null) continue;

                ItemMeta meta = item.getItemMeta();
                if (meta != null) {
                    if (itemData.contains("name")) {
                        String name = itemData.getString("name").replace("%player%", targetName);
                        if (isPapiEnabled && target != null) {
                            name = PlaceholderAPI.setPlaceholders(target, name);
                        }
                        meta.setDisplayName(plugin.getLanguageManager().formatColor(name));
                    }
                    if (itemData.contains("lore")) {
                        List<String> lore = new ArrayList<>();
                        for (String line : itemData.getStringList("lore")) {
                            line = line.replace("%player%", targetName);
                            if (isPapiEnabled && target != null) {
                                line = PlaceholderAPI.setPlaceholders(target, line);
                            }
                            lore.add(plugin.getLanguageManager().formatColor(line));
                        }
                        meta.setLore(lore);
                    }

                    // Applied to every item with meta, including copies of the target's gear, so
                    // attribute and enchantment lines are hidden.
                    meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_ENCHANTS);

                    item.setItemMeta(meta);
                }
                inventory.setItem(slot, item);
            }
        }

        viewer.openInventory(inventory);
    }

    public void openPayMenu(Player viewer, Player target, int amount) {
        // A null target or a missing pay.yml returns silently, with no message, unlike openMenu.
        if (target == null) return;

        File menuFile = new File(plugin.getDataFolder() + "/menus", "pay.yml");
        if (!menuFile.exists()) return;

        FileConfiguration menuConfig = YamlConfiguration.loadConfiguration(menuFile);

        // The pay title replaces %player% but skips PlaceholderAPI.
        String rawTitle = menuConfig.getString("title", "&8%player% - Para Gönder").replace("%player%", target.getName());
        String title = plugin.getLanguageManager().formatColor(rawTitle);
        int size = menuConfig.getInt("size", 27);

        // The amount rides in the holder, so whoever handles clicks on this inventory can read it
        // back.
        MenuHolder holder = new MenuHolder("pay.yml", target.getName(), amount);
        Inventory inv = Bukkit.createInventory(holder, size, title);

        ConfigurationSection itemsSection = menuConfig.getConfigurationSection("items");
        if (itemsSection != null) {
            for (String key : itemsSection.getKeys(false)) {
                ConfigurationSection itemData = itemsSection.getConfigurationSection(key);
                if (itemData == null) continue;

                int slot = itemData.getInt("slot", 0);
                String materialName = itemData.getString("material", "STONE").toUpperCase();

                ItemStack item = getSpecialOrNormalItem(materialName, target);
                if (item == null) continue;

                ItemMeta meta = item.getItemMeta();
                if (meta != null) {
                    if (itemData.contains("name")) {
                        // Pay item names and lore substitute only %amount%; for example, 500 turns
                        // "Send %amount%" into "Send 500".
                        String name = itemData.getString("name").replace("%amount%", String.valueOf(amount));
                        meta.setDisplayName(plugin.getLanguageManager().formatColor(name));
                    }

                    if (itemData.contains("lore")) {
                        List<String> lore = new ArrayList<>();
                        for (String line : itemData.getStringList("lore")) {
                            lore.add(plugin.getLanguageManager().formatColor(line.replace("%amount%", String.valueOf(amount))));
                        }
                        meta.setLore(lore);
                    }

                    meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES, ItemFlag.HIDE_ENCHANTS);

                    item.setItemMeta(meta);
                }
                inv.setItem(slot, item);
            }
        }

        viewer.openInventory(inv);
    }

    private ItemStack getArmorOrRedGlass(ItemStack item) {
        // Real items are cloned so menu edits never touch the target's gear; an empty or air slot
        // shows a red glass pane instead.
        if (item != null && !item.getType().isAir()) return item.clone();
        return new ItemStack(Material.RED_STAINED_GLASS_PANE);
    }

    // Resolves TARGET_* placeholders to the target's equipment, otherwise a plain material
    private ItemStack getSpecialOrNormalItem(String materialName, Player target) {
        if (target == null) {
            // Without a target, any name containing TARGET_ becomes a barrier, and every other
            // name goes straight to Material.valueOf with no STONE fallback.
            return new ItemStack(Material.valueOf(materialName.contains("TARGET_") ? "BARRIER" : materialName));
        }

        // A plain PLAYER_HEAD in the config also becomes the target's own head.
        if (materialName.equals("TARGET_HEAD") || materialName.equals("PLAYER_HEAD")) {
            ItemStack skull = new ItemStack(Material.PLAYER_HEAD);
            SkullMeta skullMeta = (SkullMeta) skull.getItemMeta();
            if (skullMeta != null) {
                skullMeta.setOwningPlayer(target);
                skull.setItemMeta(skullMeta);
            }
            return skull;
        }

        // For example, TARGET_BOOTS on a barefoot target yields a red glass pane, and
        // TARGET_MAIN_HAND copies whatever the target holds.
        return switch (materialName) {
            case "TARGET_HELMET" -> getArmorOrRedGlass(target.getInventory().getHelmet());
            case "TARGET_CHESTPLATE" -> getArmorOrRedGlass(target.getInventory().getChestplate());
            case "TARGET_LEGGINGS" -> getArmorOrRedGlass(target.getInventory().getLeggings());
            case "TARGET_BOOTS" -> getArmorOrRedGlass(target.getInventory().getBoots());
            case "TARGET_MAIN_HAND" -> getArmorOrRedGlass(target.getInventory().getItemInMainHand());
            case "TARGET_OFF_HAND" -> getArmorOrRedGlass(target.getInventory().getItemInOffHand());
            default -> {
                try {
                    yield new ItemStack(Material.valueOf(materialName));
                } catch (IllegalArgumentException e) {
                    yield new ItemStack(Material.STONE);
                }
            }
        };
    }
}
