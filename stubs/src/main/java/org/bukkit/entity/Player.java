/*
 * Stand-in for Bukkit's Player (not the real API): an offline-mode player of the stand-in server, who stands at
 * world 0 64 0, holds the permissions given when joining and has at most one inventory open.
 */
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player implements OfflinePlayer, CommandSender {

	private final String name;
	private final UUID uuid;
	public final Set<String> permissions = new HashSet<String>();
	public Inventory openInventory;

	/** The offline-mode UUID of the name, as a server without sign-in gives it. */
	public Player(String name) {
		this(name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
	}

	public Player(String name, UUID uuid) {
		this.name = name;
		this.uuid = uuid;
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return uuid;
	}

	public boolean hasPlayedBefore() {
		return Bukkit.getServer().players.containsKey(name);
	}

	public void sendMessage(String message) {
		Bukkit.getServer().print(name, message);
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public Location getLocation() {
		return new Location(Bukkit.getWorld("world"), 0, 64, 0);
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
	}
}
