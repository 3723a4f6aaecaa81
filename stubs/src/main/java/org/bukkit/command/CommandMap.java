// Stand-in for Bukkit's CommandMap: commands by name, alias and "prefix:name".
package org.bukkit.command;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandMap {
    private final Map<String, Command> known = new LinkedHashMap<>();

    /**
     * Always true here; Bukkit returns false when the command's own label was already taken.
     */
    public boolean register(String fallbackPrefix, Command command) {
        List<String> labels = new ArrayList<>(command.getAliases());
        labels.add(0, command.getName());
        for (String label : labels) {
            known.putIfAbsent(label.toLowerCase(), command);
            known.put(fallbackPrefix + ":" + label.toLowerCase(), command);
        }
        return true;
    }

    public Command getCommand(String label) {
        return known.get(label.toLowerCase());
    }

    public List<String> getLabels() {
        return new ArrayList<>(known.keySet());
    }
}
