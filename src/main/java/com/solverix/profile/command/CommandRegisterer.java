/*
 * Static helper that registers a command in the server's command map under a fallback prefix.
 */
package com.solverix.profile.command;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;

public final class CommandRegisterer {

    private CommandRegisterer() {
    }

    public static void register(String fallbackPrefix, Command command) {
        Bukkit.getCommandMap().register(fallbackPrefix, command);
    }
}
