/* Stand-in for Bukkit's Material (not the real API): the blocks the plug-in checks and a few items to sell. */
package org.bukkit;

public enum Material {
	AIR, CHEST, TRAPPED_CHEST, WALL_SIGN, DIAMOND, DIRT, IRON_INGOT, WOOL
}
