/* Stand-in for Bukkit's Block (not the real API): a type, its material data and, for a chest, its inventory. */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.material.MaterialData;

public class Block {

	private final Location location;
	private Material type = Material.AIR;
	private Inventory inventory;
	public MaterialData data = new MaterialData((byte) 0);

	public Block(Location location) {
		this.location = location;
	}

	public Material getType() {
		return type;
	}

	/** A chest or trapped chest gets a new, empty 27-slot inventory; any other type has none. */
	public void setType(Material type) {
		this.type = type;
		data = new MaterialData((byte) 0);
		inventory = type == Material.CHEST || type == Material.TRAPPED_CHEST ? new Inventory("Chest", 27) : null;
	}

	public Location getLocation() {
		return location;
	}

	public Block getRelative(BlockFace face) {
		return location.getWorld().getBlockAt(location.getBlockX() + face.modX, location.getBlockY() + face.modY, location.getBlockZ() + face.modZ);
	}

	public BlockState getState() {
		return inventory != null ? new Chest(data, inventory) : new BlockState(data);
	}
}
