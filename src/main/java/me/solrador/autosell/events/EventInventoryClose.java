/*
 * Sells the contents of the "Sell" inventory when it closes. Each stack is priced from the shared
 * price map and scaled by a permission booster and the global multiplier. The total is then
 * deposited through the economy in one transaction. Stacks with no price are dropped at the
 * player's position instead, and so are the priced stacks when the deposit fails.
 */
package me.solrador.autosell.events;

import java.util.ArrayList;

import me.solrador.autosell.AutoSell;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.ItemStack;

public class EventInventoryClose implements Listener {
	
	@EventHandler
	public void onInventoryClose(InventoryCloseEvent event) {
		if (event.getInventory().getName().equals(ChatColor.YELLOW + "Sell")) {
			double totalSale = 0;
			double booster = 0;
			ArrayList<ItemStack> sold = new ArrayList<ItemStack>();
			Player player = (Player) event.getPlayer();
			// Picks the lowest i below 1000 for which the player holds autosell.booster.i;
			// autosell.booster.0 counts the same as having no booster.
			for (int i = 0; i < 1000; i++) {
				if (player.hasPermission("autosell.booster." + i)) {
					booster = i;
					break;
				}
			}
			
			double percentage = 1;
			if (booster > 0) {
				// A booster of 25 gives a percentage of 1.25, so 10 items priced 2.0 with a
				// multiplier of 1 sell for 2.0 × 10 × 1.25 × 1 = 25.0.
				percentage += (booster/100);
			}
			
			for (ItemStack is: event.getInventory()) {
				if (is == null) continue; if (is.getType().equals(Material.AIR)) continue; if (is.getType() == null) continue;
				// Material names are lowercased and stripped of underscores, so IRON_INGOT becomes
				// "ironingot". The bare name is tried before the "name:data" key.
				String type = is.getType().toString().toLowerCase();
				type = type.replace("_", "");
				String dataCode = String.valueOf(is.getData().getData());
				if (AutoSell.instance.prices.containsKey(type)) {
					totalSale += AutoSell.instance.prices.get(type) * is.getAmount() * percentage * AutoSell.instance.priceMultiplier;
					sold.add(is);
					continue;
				}
				if (AutoSell.instance.prices.containsKey(type + ":" + dataCode)) {
					totalSale += AutoSell.instance.prices.get(type + ":" + dataCode) * is.getAmount() * percentage * AutoSell.instance.priceMultiplier;
					sold.add(is);
					continue;
				}
				player.sendMessage(ChatColor.RED + "Item (" + ChatColor.WHITE + type + ChatColor.RED + ") could not be sold and has been dropped.");
				player.getLocation().getWorld().dropItem(player.getLocation(), is);
			}
			// One deposit covers the summed total, made after every stack has been either priced
			// or dropped.
			EconomyResponse er = AutoSell.economy.depositPlayer(player, totalSale);
			if (er.transactionSuccess()) {
				player.sendMessage(ChatColor.DARK_GREEN + "+$" + totalSale);
				if (booster > 0) {
					player.sendMessage(ChatColor.DARK_GRAY + " * " + ChatColor.DARK_GREEN + booster + "% booster");
				}
			} else {
				player.sendMessage(ChatColor.DARK_GRAY + "Transaction has failed. Please contact a system administrator/see console for more info.");
				System.out.println("[AutoSell] Transaction has failed for Inventory Sale (player: " + event.getPlayer().getName() + 
						" amount: " + totalSale + ")");
				for (ItemStack is: sold) {
					player.getLocation().getWorld().dropItem(player.getLocation(), is);
				}
				return;
			}
		}
	}
}
