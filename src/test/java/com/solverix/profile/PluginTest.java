package com.solverix.profile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Runs the plug-in from target/classes on the stand-in server, in a fresh folder for each test. */
abstract class PluginTest {

    static {
        // Only warnings and worse reach the log, keeping test output short.
        Logger.getLogger("").setLevel(Level.WARNING);
    }

    /**
     * New folder per test; restart() keeps it, so saved data carries over.
     */
    @TempDir
    File folder;
    /** All that the server printed. */
    final ByteArrayOutputStream output = new ByteArrayOutputStream();
    Server server;
    RexaProfile plugin;

    @BeforeEach
    void start() throws Exception {
        server = new Server(folder, new PrintStream(output, true, StandardCharsets.UTF_8));
        plugin = (RexaProfile) server.load(new File("target/classes"));
    }

    @AfterEach
    void stop() {
        // Only a running plugin is stopped, so stopping twice can't happen.
        if (plugin.isEnabled()) server.stop();
    }

    String msg(String key) {
        // Strips colour codes, e.g. "§cNo" becomes "No".
        return plugin.getLanguageManager().getMsg(key).replaceAll("§.", "");
    }

    void restart() throws Exception {
        stop();
        start();
    }

    Player join(String name, boolean op) {
        Player player = server.join(name, op);
        // One tick lets join handlers run before the test goes on.
        server.tick(1);
        return player;
    }

    /** Types a command, then lets a tick pass, as the console does. */
    void type(Player player, String line) {
        server.type(player, line);
        server.tick(1);
    }

    void click(Player player, int slot) {
        player.click(slot, false);
        server.tick(1);
    }

    /** Whether the player received the first line of the message at that key, placeholders matching anything. */
    boolean got(Player player, String key) {
        // "Sent %amount% to %target%" becomes quoted "Sent ", ".*", " to ", ".*"; -1 keeps the
        // trailing empty piece, so a placeholder at the end still turns into ".*".
        String text = msg(key).split("\n")[0];
        String regex = Arrays.stream(text.split("%[a-z]+%", -1)).map(Pattern::quote).collect(Collectors.joining(".*"));
        return player.received.stream().anyMatch(line -> line.matches(regex));
    }
}
