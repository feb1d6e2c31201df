/*
 * Reacts to uncancelled block breaks at highest priority. Breaking a registered autosell chest
 * clears its stored entry and saves. Breaking its registered sign is cancelled, so the sign can
 * only be removed along with the chest.
 */
package me.solrador.autosell.events;

import me.solrador.autosell.AutoSell;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class EventBlockBreak implements Listener {
	
	@EventHandler (priority = EventPriority.HIGHEST)
	public void onBlockBreak(BlockBreakEvent event) {
		if (event.isCancelled()) return;

		Player player = event.getPlayer();
		Block b = event.getBlock();
		
		if (AutoSell.instance.constructedBlockLocations.containsKey(event.getBlock().getLocation())) {
			player.sendMessage(ChatColor.GREEN + "Your autosell chest has been destroyed.");
			// Writing null to the chest's coordinate key, such as "autosell.world, 10, 64, -5",
			// clears that chest's whole entry.
			AutoSell.getDataManager().writeData("autosell." + b.getLocation().getWorld().getName() + ", " + b.getLocation().getBlockX() +
					", " + b.getLocation().getBlockY() + ", " + b.getLocation().getBlockZ(), null);
			AutoSell.getDataManager().saveData();
		}
		if (AutoSell.instance.constructedSignLocations.containsKey(event.getBlock().getLocation())) {
			player.sendMessage(ChatColor.GREEN + "You cannot destroy the sign, instead, destroy the chest.");
			event.setCancelled(true);
			return;
		}
		
		// Runs after every uncancelled break except a blocked sign break, which returns early.
		AutoSell.getDataManager().reloadPlayerData();
	}

}
