/*
 * Opens a temporary 36-slot inventory titled "Sell" in yellow, but only for a player and only when
 * "sellcommand-enabled" is true in the config. The selling happens later, when that inventory is
 * closed, in the listener that matches the same title. The class is both a CommandExecutor and a
 * BukkitCommand, so it can be reached through onCommand or through execute, and both run the same
 * logic.
 */
package me.solrador.autosell.commands;

import me.solrador.autosell.AutoSell;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.defaults.BukkitCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class SellCommand extends BukkitCommand implements CommandExecutor {

	public SellCommand(String name) {
		super(name);
		this.description = "Sell items in an inventory";
		this.usageMessage = "/sell";
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		
		if (cmd.getName().equalsIgnoreCase("sell") && sender instanceof Player) {
			if (AutoSell.instance.getConfig().getBoolean("sellcommand-enabled")) {
				Player player = (Player) sender;
				// This title must stay identical to the one EventInventoryClose compares against,
				// or closing the inventory sells nothing.
				Inventory inv = Bukkit.createInventory(null, 36, ChatColor.YELLOW + "Sell");
				
				player.sendMessage(ChatColor.GREEN + "Move items into the " + ChatColor.YELLOW + "Sell GUI" + ChatColor.GREEN + " and close it to sell those items.");
				player.openInventory(inv);
				
				return true;
			}
		}
		
		// While selling is enabled, a non-player sender gets no message, only the false result.
		if (!AutoSell.instance.getConfig().getBoolean("sellcommand-enabled"))
			sender.sendMessage(ChatColor.RED + "This is disabled.");
		
		return false;
	}
	
	@Override
	public boolean execute(CommandSender sender, String label, String[] args) {
		// execute receives no Command object, so unlike onCommand it does not check the command
		// name.
		if (sender instanceof Player) {
			if (AutoSell.instance.getConfig().getBoolean("sellcommand-enabled")) {
				Player player = (Player) sender;
				Inventory inv = Bukkit.createInventory(null, 36, ChatColor.YELLOW + "Sell");
				
				player.sendMessage(ChatColor.GREEN + "Move items into the " + ChatColor.YELLOW + "Sell GUI" + ChatColor.GREEN + " and close it to sell those items.");
				player.openInventory(inv);
				
				return true;
			}
		}
		
		if (!AutoSell.instance.getConfig().getBoolean("sellcommand-enabled")) {
			sender.sendMessage(ChatColor.RED + "This is disabled.");
		}
		
		return false;
	}

}
