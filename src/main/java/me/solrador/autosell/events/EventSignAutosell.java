/*
 * Turns a sign whose first line matches the configured trigger into an autosell chest
 * registration. Checks run in this order: the feature is enabled, the player has autosell.create,
 * the attached block is an unregistered chest or trapped chest, the per-player chest limit, then the optional
 * sign price. Each failure rewrites the sign with a red message and stops. On success the sign
 * gets the configured layout, and the owner and sign position are written under the chest's
 * coordinate key. Both locations also go into the in-memory maps the block-break listener reads,
 * and the data is saved.
 */
package me.solrador.autosell.events;

import me.solrador.autosell.AutoSell;
import me.solrador.autosell.utils.ConfigSign;
import me.solrador.autosell.utils.ConfigSignPath;

import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.material.Sign;

public class EventSignAutosell implements Listener {
	
	@EventHandler (priority = EventPriority.HIGHEST)
	public void onSignPlace(SignChangeEvent event) {
		if (event.isCancelled()) return;
		
		// The sign's material data gives the face it is attached to; the block on that face is the
		// one treated as the chest.
		Sign sign = (Sign) (event.getBlock().getState().getData());
		Block attached = event.getBlock().getRelative(sign.getAttachedFace());
		
		// The trigger comparison ignores case.
		if (event.getLine(0).equalsIgnoreCase(AutoSell.instance.getConfig().getString("sign-layout.trigger"))) {
			Player player = event.getPlayer();
			
			if (!AutoSell.instance.getConfig().getBoolean("sellchest-enabled")) {
				event.setLine(0, ChatColor.DARK_RED + "[AutoSell]");
				event.setLine(1, ChatColor.RED + "Sell-chests");
				event.setLine(2, ChatColor.RED + "are disabled.");
				event.setLine(3, ChatColor.RED + "");
				player.sendMessage(ChatColor.RED + "Sell-chests are disabled");
				return;
			}
			
			if (!player.hasPermission("autosell.create")) {
				event.setLine(0, ChatColor.DARK_RED + "[AutoSell]");
				event.setLine(1, ChatColor.RED + "You have");
				event.setLine(2, ChatColor.RED + "insufficient");
				event.setLine(3, ChatColor.RED + "permissions.");
				player.sendMessage(ChatColor.RED + "You need " + ChatColor.GRAY + "autosell.create" + ChatColor.RED + " to create an autosell chest.");
				return;
			}
			
			if (attached.getType() != Material.CHEST && attached.getType() != Material.TRAPPED_CHEST) {
				event.setLine(0, ChatColor.DARK_RED + "[AutoSell]");
				event.setLine(1, ChatColor.RED + "must be");
				event.setLine(2, ChatColor.RED + "placed on a");
				event.setLine(3, ChatColor.RED + "chest");
				player.sendMessage(ChatColor.RED + "An [AutoSell] sign must be placed on a chest.");
				return;
			} 
			
			if (AutoSell.instance.constructedBlockLocations.containsKey(attached.getLocation())) {
				event.setLine(0, ChatColor.DARK_RED + "[AutoSell]");
				event.setLine(1, ChatColor.RED + "This chest is");
				event.setLine(2, ChatColor.RED + "already an");
				event.setLine(3, ChatColor.RED + "autosell chest.");
				player.sendMessage(ChatColor.RED + "This chest is already an autosell chest.");
				return;
			}
			
			int amount = 0;

			// The limit check runs only when the data already has an "autosell" section, so when
			// no chest is stored yet, creation goes ahead without counting.
			if (AutoSell.getDataManager().yaml.contains("autosell")) {
				for (String s: AutoSell.getDataManager().yaml.getConfigurationSection("autosell").getKeys(false)) {
					String owner =  AutoSell.getDataManager().yaml.getString("autosell." + s + ".owner");
					// Counts every stored chest whose owner field equals this player's UUID
					// string.
					if (owner.equals(player.getUniqueId().toString())) {
						amount++;
					}
				}
				
				int limit = 0;
				// Scans from 10000 downward and takes the highest autosell.limit.N the player
				// holds. Reaching 1 sets the limit to 1 without a permission check, so a player
				// with no limit permission may own one chest.
				for (int i = 10000; i > 0; i--) {
					if (i == 1) {
						limit = 1;
						break;
					}
					if (player.hasPermission("autosell.limit." + i)) {
						limit = i;
						break;
					}
				}
				
				// Equal counts also block, so with autosell.limit.3 two existing chests still
				// allow a new one, but three reject the fourth.
				if (amount >= limit) {
					event.setLine(0, ChatColor.DARK_RED + "[AutoSell]");
					event.setLine(1, ChatColor.RED + "You may only");
					event.setLine(2, ChatColor.RED + "create " + limit);
					event.setLine(3, ChatColor.RED + "chests.");
					player.sendMessage(ChatColor.RED + "You are limited to only " + limit + " (autosell.limit." + limit + ") autosell chests. You cannot create any more than this.");
					return;
				}
			}
			
			// A sign-price of zero or less skips all economy calls.
			if (AutoSell.instance.getConfig().getInt("sign-price") > 0) {
				// The balance is checked before withdrawing, so a player who cannot afford the
				// price is refused before any transaction is attempted.
				if (!(AutoSell.economy.getBalance(player.getName()) >= AutoSell.instance.getConfig().getInt("sign-price"))) {
					player.sendMessage(ChatColor.RED + "You cannot afford " + AutoSell.instance.getConfig().getInt("sign-price") + " to create an AutoSell chest.");
					event.setLine(0, ChatColor.DARK_RED + "[AutoSell]");
					event.setLine(1, ChatColor.RED + "Money required:");
					event.setLine(2, ChatColor.RED + "$" + AutoSell.instance.getConfig().getInt("sign-price"));
					event.setLine(3, ChatColor.RED + "to create.");
					return;
				}
				
				// If the withdrawal fails, the sign is marked as failed and nothing is stored.
				EconomyResponse er = AutoSell.economy.withdrawPlayer(player.getName(), AutoSell.instance.getConfig().getInt("sign-price"));
				if (!er.transactionSuccess()) {
					player.sendMessage(ChatColor.RED + "Economy transaction has failed. Please message an admin about this.");
					event.setLine(0, ChatColor.DARK_RED + "[AutoSell]");
					event.setLine(1, ChatColor.RED + "Economy");
					event.setLine(2, ChatColor.RED + "transaction");
					event.setLine(3, ChatColor.RED + "failed.");
					return;					
				}
				
				player.sendMessage(ChatColor.GREEN + "You have been charged $" + AutoSell.instance.getConfig().getInt("sign-price") + " for making an AutoSell chest.");
			}

			// Each line comes from the configured AUTOSELL layout through ConfigSign, one per
			// index from 0 to 3.
			event.setLine(0, ConfigSign.getLine(ConfigSignPath.AUTOSELL, 0));

			event.setLine(1, ConfigSign.getLine(ConfigSignPath.AUTOSELL, 1));

			event.setLine(2, ConfigSign.getLine(ConfigSignPath.AUTOSELL, 2));

			event.setLine(3, ConfigSign.getLine(ConfigSignPath.AUTOSELL, 3));
		    
			player.sendMessage(ChatColor.YELLOW + "You have successfully created an autosell chest at: "
		    		+ attached.getLocation().getWorld().getName() + ", " + attached.getLocation().getBlockX() + ", "
					+ attached.getLocation().getBlockY() + ", " + attached.getLocation().getBlockZ());
		    player.sendMessage(ChatColor.GRAY + "Note: This chest is accessible by anyone, but sales will only be sent to you.");
			
			// Keys have the form "autosell.<world>, <x>, <y>, <z>", the same form the block-break
			// listener clears. The sign's position is stored as a string in the same
			// comma-separated form.
			AutoSell.getDataManager().writeData("autosell." + attached.getLocation().getWorld().getName() + ", " + attached.getLocation().getBlockX() + ", "
					+ attached.getLocation().getBlockY() + ", " + attached.getLocation().getBlockZ() + ".owner", player.getUniqueId().toString());
			AutoSell.getDataManager().writeData("autosell." + attached.getLocation().getWorld().getName() + ", " + attached.getLocation().getBlockX() + ", "
					+ attached.getLocation().getBlockY() + ", " + attached.getLocation().getBlockZ() + ".sign", 
					event.getBlock().getLocation().getWorld().getName() + ", " + event.getBlock().getLocation().getBlockX() + ", "
					+ event.getBlock().getLocation().getBlockY() + ", " + event.getBlock().getLocation().getBlockZ());
			
			// Both maps are keyed by Location, with the owner's UUID string as the value. The
			// chest map drives entry removal on break, and the sign map blocks sign breaking.
			AutoSell.instance.constructedBlockLocations.put(attached.getLocation(), player.getUniqueId().toString());
			AutoSell.instance.constructedSignLocations.put(event.getBlock().getLocation(), player.getUniqueId().toString());
			
			// saveData persists the two writes above.
			AutoSell.getDataManager().saveData();

			
		}
	}
}
