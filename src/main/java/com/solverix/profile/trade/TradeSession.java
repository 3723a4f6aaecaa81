/*
 * Runs a two-player trade window in which both players view one shared 54-slot inventory, each
 * offering items in their own sixteen-slot half, with a separator column and accept and cancel
 * buttons on the bottom row. toggleAccept flips a player's flag, and once both flags are set a
 * repeating task counts down five seconds, lighting one separator pane per second, then
 * finishTrade swaps the two halves. Withdrawing acceptance or calling resetAcceptance stops the
 * countdown, while cancelTrade hands each half back to its owner. The isFinished flag guards both
 * endings so items move once, and each ending removes the session from the trade manager.
 */
package com.solverix.profile.trade;

import com.solverix.profile.RexaProfile;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitTask;

public class TradeSession implements InventoryHolder {

    private final RexaProfile plugin;
    private final Player player1;
    private final Player player2;
    private final Inventory inventory;

    private boolean p1Accepted = false;
    private boolean p2Accepted = false;
    private boolean isFinished = false;

    private BukkitTask countdownTask = null;
    private int countdownSeconds = 5;

    /**
     * p1Slots covers columns 0 to 3 of the top four rows and p2Slots covers columns 5 to 8 of the
     * same rows, so the two halves never overlap.
     */
    public final List<Integer> p1Slots = Arrays.asList(0, 1, 2, 3, 9, 10, 11, 12, 18, 19, 20, 21, 27, 28, 29, 30);
    public final List<Integer> p2Slots = Arrays.asList(5, 6, 7, 8, 14, 15, 16, 17, 23, 24, 25, 26, 32, 33, 34, 35);
    /**
     * Column 4 of rows 0 to 4; startCountdown turns these panes lime from the bottom (40) to the
     * top (4), one per second.
     */
    private final int[] separatorSlots = {4, 13, 22, 31, 40};
    /**
     * The bottom row holds player1's buttons at its left, player2's at its right and the countdown
     * pane in its middle.
     */
    public final int p1AcceptSlot = 45;
    public final int p1CancelSlot = 46;
    public final int p2AcceptSlot = 53;
    public final int p2CancelSlot = 52;
    public final int countdownSlot = 49;


    public TradeSession(RexaProfile plugin, Player player1, Player player2) {
        this.plugin = plugin;
        this.player1 = player1;
        this.player2 = player2;

        // Passing this session as holder makes getInventory on the created inventory return this
        // session.
        this.inventory = Bukkit.createInventory(this, 54, "Takas: " + player1.getName() + " - " + player2.getName());
        setupGUI();
    }

    private void setupGUI() {
        ItemStack separator = createItem(Material.BLACK_STAINED_GLASS_PANE, "§8-");
        for (int slot : separatorSlots) {
            inventory.setItem(slot, separator);
        }

        updateButtons();
    }

    public void open() {
        player1.openInventory(inventory);
        player2.openInventory(inventory);
    }

    public void updateButtons() {
        inventory.setItem(p1AcceptSlot, createItem(p1Accepted ? Material.LIME_STAINED_GLASS_PANE : Material.GRAY_STAINED_GLASS_PANE, p1Accepted ? "§aHazır!" : "§eOnayla"));
        inventory.setItem(p1CancelSlot, createItem(Material.RED_STAINED_GLASS_PANE, "§cİptal Et"));
        inventory.setItem(p2AcceptSlot, createItem(p2Accepted ? Material.LIME_STAINED_GLASS_PANE : Material.GRAY_STAINED_GLASS_PANE, p2Accepted ? "§aHazır!" : "§eOnayla"));
        inventory.setItem(p2CancelSlot, createItem(Material.RED_STAINED_GLASS_PANE, "§cİptal Et"));
        // Geri sayım işin içindeyse "Onay Bekleniyor" mesajını güncelleme
        if (countdownTask == null) {
            inventory.setItem(countdownSlot, createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, "§bOnay Bekleniyor..."));
        }
    }

    public void toggleAccept(Player player) {
        // A player who is neither trader toggles nothing, but the buttons are still redrawn and
        // the countdown check still runs.
        if (player.equals(player1)) p1Accepted = !p1Accepted;
        if (player.equals(player2)) p2Accepted = !p2Accepted;

        updateButtons();

        if (p1Accepted && p2Accepted) {
            startCountdown();
        } else {
            // stopCountdown does nothing when no countdown is running, so this is harmless on an
            // ordinary toggle.
            stopCountdown(); // Eğer biri onayı kaldırırsa geri sayımı durdur
        }
    }

    private void startCountdown() {
        // Returns early while a countdown is running, so a second timer is never scheduled.
        if (countdownTask != null) return;
        countdownSeconds = 5;

        // Ayraç camlarını sıfırla
        for (int slot : separatorSlots) { inventory.setItem(slot, createItem(Material.BLACK_STAINED_GLASS_PANE, "§8-")); }

        // Delay 0 and period 20 ticks run the task at once, then every 20 ticks. The first run
        // shows 5 and decrements to 4; the fifth shows 1 and reaches 0; the sixth calls
        // finishTrade.
        countdownTask = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            if (countdownSeconds > 0) {
                inventory.setItem(countdownSlot, createItem(Material.ORANGE_STAINED_GLASS_PANE, "§6Takas onaylanıyor: §e" + countdownSeconds));

                // Maps 5 to slot 40 down to 1 to slot 4, so the column fills bottom to top.
                int slotToLight = switch (countdownSeconds) {
                    case 5 -> 40; case 4 -> 31; case 3 -> 22; case 2 -> 13; case 1 -> 4;
                    default -> -1;
                };
                if (slotToLight != -1) { inventory.setItem(slotToLight, createItem(Material.LIME_STAINED_GLASS_PANE, "§a" + countdownSeconds)); }

                player1.sendMessage("§7Takas §e" + countdownSeconds + " §7saniye içinde tamamlanacak.");
                player2.sendMessage("§7Takas §e" + countdownSeconds + " §7saniye içinde tamamlanacak.");

                countdownSeconds--;
            } else {
                // finishTrade cancels this repeating task but leaves countdownTask set; isFinished
                // stops any further effect.
                finishTrade();
            }
        }, 0L, 20L);
    }

    public void stopCountdown() {
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
            inventory.setItem(countdownSlot, createItem(Material.LIGHT_BLUE_STAINED_GLASS_PANE, "§bOnay Bekleniyor..."));
            player1.sendMessage("§cTakas onayı bozuldu, geri sayım durduruldu.");
            player2.sendMessage("§cTakas onayı bozuldu, geri sayım durduruldu.");
            for (int slot : separatorSlots) { inventory.setItem(slot, createItem(Material.BLACK_STAINED_GLASS_PANE, "§8-")); }
        }
    }

    public void cancelTrade(Player canceller) {
        // isFinished is set before anything else, so a repeated cancel, or a cancel after a
        // finished trade, does nothing.
        if (isFinished) return;
        isFinished = true;
        // If a countdown was running, this also sends both players the countdown-stopped message
        // before the cancel message.
        stopCountdown();

        player1.sendMessage(plugin.getLanguageManager().getMsg("messages.trade-cancelled"));
        player2.sendMessage(plugin.getLanguageManager().getMsg("messages.trade-cancelled"));

        returnItems();
        player1.closeInventory();
        player2.closeInventory();
        plugin.getTradeManager().removeSession(this);
    }

    private void finishTrade() {
        if (isFinished) return;
        isFinished = true;
        if (countdownTask != null) countdownTask.cancel();

        // Each player receives the other's half; giveItemsTo empties those slots as it goes.
        giveItemsTo(player2, p1Slots);
        giveItemsTo(player1, p2Slots);

        player1.sendMessage(plugin.getLanguageManager().getMsg("messages.trade-successful"));
        player2.sendMessage(plugin.getLanguageManager().getMsg("messages.trade-successful"));

        player1.closeInventory();
        player2.closeInventory();
        plugin.getTradeManager().removeSession(this);
    }

    private void returnItems() { giveItemsTo(player1, p1Slots); giveItemsTo(player2, p2Slots); }

    private void giveItemsTo(Player player, List<Integer> slots) {
        for (int slot : slots) {
            ItemStack item = inventory.getItem(slot);
            if (item != null && item.getType() != Material.AIR) {
                // addItem returns a map of what did not fit; when it is not empty, the stack is
                // dropped at the player's location.
                if (!player.getInventory().addItem(item).isEmpty()){ player.getWorld().dropItem(player.getLocation(), item); }
                // Clearing the slot keeps the same stack from being handed out again.
                inventory.setItem(slot, null);
            }
        }
    }

    /**
     * Clears both acceptances and halts any running countdown, then redraws both accept buttons
     * gray.
     */
    public void resetAcceptance() {
        this.p1Accepted = false;
        this.p2Accepted = false;
        stopCountdown();
        updateButtons();
    }

    private ItemStack createItem(Material material, String name) {
        ItemStack item = new ItemStack(material);
        ItemMeta meta = item.getItemMeta();
        // getItemMeta can return null, so the name is set only when meta exists.
        if (meta != null) {
            meta.setDisplayName(name);
            item.setItemMeta(meta);
        }
        return item;
    }

    public Player getPlayer1() { return player1; }
    public Player getPlayer2() { return player2; }
    public boolean isFinished() { return isFinished; }
    @Override public Inventory getInventory() { return inventory; }
}
