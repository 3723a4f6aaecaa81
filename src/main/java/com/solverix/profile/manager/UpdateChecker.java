/*
 * Fetches the latest version string for a resource id on an async task and passes it to the
 * consumer.
 */
package com.solverix.profile.manager;

import com.solverix.profile.RexaProfile;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;
import java.util.function.Consumer;

public class UpdateChecker {

    private final RexaProfile plugin;
    private final int resourceId;

    public UpdateChecker(RexaProfile plugin, int resourceId) {
        this.plugin = plugin;
        this.resourceId = resourceId;
    }

    // Asks SpigotMC for the resource's latest version off the main thread
    public void getVersion(Consumer<String> consumer) {
        plugin.getFoliaLib().getImpl().runAsync((task) -> {
            try {
                URLConnection connection = new URL("https://api.spigotmc.org/legacy/update.php?resource=" + resourceId).openConnection();
                // Five-second connect and read limits keep a slow reply from holding the async
                // worker for long.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in)) {
                    if (scanner.hasNext()) {
                        // Only the first whitespace-separated token is passed on. An empty reply
                        // or an I/O failure means the consumer is never called, and when it is
                        // called it runs on the async thread.
                        consumer.accept(scanner.next());
                    }
                }
            } catch (IOException e) {
                plugin.getLogger().warning("Güncellemeler kontrol edilemedi: " + e.getMessage());
            }
        });
    }
}
