// Stand-in for Bukkit's Statistic: the statistics that the plug-in stores.
package org.bukkit;

public enum Statistic {
    PLAYER_KILLS, DEATHS, PLAY_ONE_MINUTE
}
