/* Stand-in for Bukkit's Chest block state (not the real API). */
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.material.MaterialData;

public class Chest extends BlockState {

	private final Inventory inventory;

	public Chest(MaterialData data, Inventory inventory) {
		super(data);
		this.inventory = inventory;
	}

	public Inventory getInventory() {
		return inventory;
	}
}
