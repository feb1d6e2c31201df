/* Stand-in for Bukkit's ItemStack (not the real API): a type, an amount and a data value. */
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.material.MaterialData;

public class ItemStack {

	private final Material type;
	private final int amount;
	private final byte data;

	public ItemStack(Material type, int amount, byte data) {
		this.type = type;
		this.amount = amount;
		this.data = data;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public MaterialData getData() {
		return new MaterialData(data);
	}

	@Override
	public String toString() {
		return type + ":" + data + " x" + amount;
	}
}
