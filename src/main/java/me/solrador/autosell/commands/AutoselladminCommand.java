/*
 * Handles the admin command. With no arguments it prints a help block. With "delete" it resolves a
 * player argument to a UUID and asks the shared data manager to remove every chest that player
 * owns. The argument is tried as a UUID string first and falls back to a name lookup only when
 * parsing fails, so both forms work. Every path for this command returns true, so the server never
 * prints its own usage text.
 */
package me.solrador.autosell.commands;

import java.util.UUID;

import me.solrador.autosell.AutoSell;
import me.solrador.autosell.utils.DataManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class AutoselladminCommand implements CommandExecutor {
	
	DataManager data = new DataManager();

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		
		if (cmd.getName().equalsIgnoreCase("autoselladmin")) {
			// Only the empty-argument case prints help; any other argument count falls through to
			// the subcommand check below.
			switch (args.length) {
			case 0:
				sender.sendMessage(ChatColor.DARK_GRAY.toString() + ChatColor.STRIKETHROUGH.toString() + "-----------------");
				sender.sendMessage(ChatColor.DARK_PURPLE.toString() + ChatColor.BOLD + "AutoSell - ADMIN");
				sender.sendMessage(ChatColor.GRAY.toString() + ChatColor.ITALIC.toString());
				sender.sendMessage(ChatColor.GRAY.toString() + ChatColor.ITALIC.toString() + "/autoselladmin delete <username/uuid> : delete " +
				"a player's autosell chests");
				sender.sendMessage(ChatColor.GRAY.toString() + ChatColor.ITALIC.toString());
				sender.sendMessage(ChatColor.GRAY.toString() + ChatColor.ITALIC.toString() + "Created by exampleauthor");
				sender.sendMessage(ChatColor.DARK_GRAY.toString() + ChatColor.STRIKETHROUGH.toString() + "-----------------");
				break;
			
			default:	
				break;
			}
			
			if (args.length > 0 && args[0].equalsIgnoreCase("delete")) {
				// The permission is checked only after "delete" is matched, so anyone can see the
				// help block.
				if (sender.hasPermission("autosell.admin")) {
					if (args.length >= 2) {
						UUID uuid = null;
						try {
							// A string that is not UUID-shaped throws IllegalArgumentException,
							// which sends the argument to the username lookup instead.
							uuid = UUID.fromString(args[1]);
						} catch (IllegalArgumentException ex) {
							OfflinePlayer ofp = Bukkit.getOfflinePlayer(args[1]);
							// The name lookup returns an OfflinePlayer even for unknown names, so
							// hasPlayedBefore is what rejects names with no recorded play history.
							if (!ofp.hasPlayedBefore()) {
								sender.sendMessage(ChatColor.RED + "That player has never played before.");
								return true;
							}
							
							uuid = ofp.getUniqueId();
						}
						
						// The value returned by deletePlayersChests goes straight into the message
						// as the count of removed chests.
						sender.sendMessage(ChatColor.YELLOW + "Deleted " + ChatColor.GRAY + AutoSell.getDataManager().deletePlayersChests(uuid.toString()) + 
								ChatColor.YELLOW + " chests.");
						
						
					} else {
						sender.sendMessage(ChatColor.GRAY.toString() + ChatColor.ITALIC + "/autoselladmin delete <username/uuid>");
					}
				} else {
					sender.sendMessage("No permission.");
				}
			}
			
			return true;
		}
		
		return false;
	}

}
