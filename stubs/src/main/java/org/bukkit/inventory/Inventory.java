/* Stand-in for Bukkit's Inventory (not the real API): a titled row of slots; iterating it gives every slot, empty ones as null. */
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.Iterator;

public class Inventory implements Iterable<ItemStack> {

	private final String name;
	private final ItemStack[] contents;

	public Inventory(String name, int size) {
		this.name = name;
		this.contents = new ItemStack[size];
	}

	public String getName() {
		return name;
	}

	public ItemStack[] getContents() {
		return contents.clone();
	}

	public Iterator<ItemStack> iterator() {
		return Arrays.asList(contents).iterator();
	}

	public void remove(ItemStack item) {
		for (int i = 0; i < contents.length; i++) {
			if (item.equals(contents[i])) contents[i] = null;
		}
	}

	/** Puts the stack in the first empty slot; a full inventory takes nothing. */
	public void addItem(ItemStack item) {
		for (int i = 0; i < contents.length; i++) {
			if (contents[i] == null) {
				contents[i] = item;
				return;
			}
		}
	}
}
