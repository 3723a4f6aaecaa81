// Stand-in for the Paper server's console: starts the stand-in server with the plug-in jars given, then reads verbs from standard input.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Statistic;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public final class Console {
    private Console() {
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
        Server server = new Server(new File("."), System.out);
        for (String jar : args) server.load(new File(jar));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            int ticks = 1;
            try {
                ticks = run(server, line.stripLeading());
            } catch (RuntimeException e) {
                System.out.println("? " + line + ": " + e);
            }
            server.tick(ticks);
        }
        server.stop();
        System.exit(0);
    }

    /** Runs one verb; returns how many ticks pass after it. */
    private static int run(Server server, String line) {
        String[] words = line.split(" +");
        switch (words[0]) {
            case "" -> { }
            case "join" -> server.join(words[1], words.length > 2 && words[2].equals("op"));
            case "quit" -> server.quit(player(server, words[1]));
            case "tab" -> System.out.println(words[1] + ": tab " + server.tabComplete(player(server, words[1]), line.substring(line.indexOf('/'))));
            case "sneak-click" -> {
                Player player = player(server, words[1]);
                player.setSneaking(true);
                server.getPluginManager().callEvent(new PlayerInteractEntityEvent(player, player(server, words[2]), EquipmentSlot.HAND));
                player.setSneaking(false);
            }
            case "click" -> {
                if (words.length > 3 && words[3].equals("double")) player(server, words[1]).doubleClick(Integer.parseInt(words[2]));
                else player(server, words[1]).click(Integer.parseInt(words[2]), words.length > 3 && words[3].equals("shift"));
            }
            case "close" -> player(server, words[1]).closeInventory();
            case "give" -> give(player(server, words[1]).getInventory(), new ItemStack(Material.valueOf(words[2].toUpperCase()), words.length > 3 ? Integer.parseInt(words[3]) : 1));
            case "stat" -> player(server, words[1]).setStatistic(Statistic.valueOf(words[2].toUpperCase()), Integer.parseInt(words[3]));
            case "money" -> {
                Player player = player(server, words[1]);
                if (words.length > 2) server.economy.setBalance(player, Double.parseDouble(words[2]));
                System.out.println(player.getName() + ": balance " + server.economy.getBalance(player));
            }
            case "tick" -> {
                return words.length > 1 ? Integer.parseInt(words[1]) : 1;
            }
            default -> {
                if (words.length < 2 || !words[1].startsWith("/")) throw new IllegalArgumentException("unknown verb");
                server.type(player(server, words[0]), line.substring(line.indexOf('/')));
            }
        }
        return 1;
    }

    private static Player player(Server server, String name) {
        Player player = server.getPlayer(name);
        if (player == null) throw new IllegalArgumentException("no player " + name + " online");
        return player;
    }

    /** Armour and a shield go on when that place is free; the rest into storage. */
    private static void give(PlayerInventory inventory, ItemStack item) {
        String name = item.getType().name();
        int armor = name.endsWith("_HELMET") ? 0 : name.endsWith("_CHESTPLATE") ? 1 : name.endsWith("_LEGGINGS") ? 2 : name.endsWith("_BOOTS") ? 3 : -1;
        if (armor >= 0 && inventory.armor[armor] == null) inventory.armor[armor] = item;
        else if (item.getType() == Material.SHIELD && inventory.offHand == null) inventory.offHand = item;
        else inventory.addItem(item);
    }
}
