package com.solverix.profile.hook;

import com.solverix.profile.RexaProfile;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.entity.Player;

public class VaultManager {

    private Economy economy;

    public VaultManager(RexaProfile plugin) {
        if (plugin.getServer().getPluginManager().getPlugin("Vault") != null) {
            economy = plugin.getServer().getServicesManager().load(Economy.class);
        }
        // Stays null when Vault is absent or no economy provider is registered; transfer then
        // always returns false.
        if (economy == null) {
            plugin.getLogger().warning("Vault ekonomisi bulunamadı, ödeme menüsü çalışmayacak.");
        }
    }

    // Moves the amount from one player to the other; false when there is no economy or not enough money
    public boolean transfer(Player from, Player to, double amount) {
        // Balance is checked before withdrawing, and nothing is deposited unless the withdrawal
        // succeeded.
        if (economy == null || !economy.has(from, amount)) return false;
        if (!economy.withdrawPlayer(from, amount).transactionSuccess()) return false;
        economy.depositPlayer(to, amount);
        return true;
    }
}
