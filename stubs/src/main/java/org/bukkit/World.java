/* Stand-in for Bukkit's World (not the real API): blocks kept by position, every one AIR until set. */
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;

public class World {

	private final String name;
	private final Map<String, Block> blocks = new HashMap<String, Block>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		String key = x + " " + y + " " + z;
		if (!blocks.containsKey(key)) blocks.put(key, new Block(new Location(this, x, y, z)));
		return blocks.get(key);
	}

	public void dropItem(Location location, ItemStack item) {
		Bukkit.getServer().out.println("dropped " + item + " at " + location);
	}
}
