/* Stand-in for Vault's Economy (not the real API): the stand-in server registers one that keeps balances by name. */
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {

	EconomyResponse depositPlayer(OfflinePlayer player, double amount);

	double getBalance(String playerName);

	EconomyResponse withdrawPlayer(String playerName, double amount);
}
