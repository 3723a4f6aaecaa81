// Stand-in for Bukkit's PluginDescriptionFile: name, main class and version from plugin.yml.
package org.bukkit.plugin;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile {
    private final String name;
    private final String main;
    private final String version;

    public PluginDescriptionFile(String name, String main, String version) {
        this.name = name;
        this.main = main;
        this.version = version;
    }

    public PluginDescriptionFile(InputStream stream) throws IOException {
        try (stream) {
            Map<String, Object> yaml = new Yaml().load(stream);
            // A missing key becomes the text "null"; Bukkit rejects a plugin.yml lacking name,
            // main or version.
            this.name = String.valueOf(yaml.get("name"));
            this.main = String.valueOf(yaml.get("main"));
            this.version = String.valueOf(yaml.get("version"));
        }
    }

    public String getName() {
        return name;
    }

    public String getMain() {
        return main;
    }

    public String getVersion() {
        return version;
    }
}
