/* Stand-in for Bukkit's static entry point (not the real API): hands each call to the stand-in Server. */
package org.bukkit;

import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public final class Bukkit {

	static Server server;

	public static Server getServer() {
		return server;
	}

	public static World getWorld(String name) {
		return server.world.getName().equals(name) ? server.world : null;
	}

	/** A name that never joined still gives a player, one that has not played before. */
	public static OfflinePlayer getOfflinePlayer(String name) {
		Player player = server.players.get(name);
		return player != null ? player : new Player(name);
	}

	public static OfflinePlayer getOfflinePlayer(UUID uuid) {
		for (Player player : server.players.values()) {
			if (player.getUniqueId().equals(uuid)) return player;
		}
		return new Player(null, uuid);
	}

	public static Inventory createInventory(InventoryHolder owner, int size, String title) {
		return new Inventory(title, size);
	}

	public static Logger getLogger() {
		return Logger.getLogger("Server");
	}
}
