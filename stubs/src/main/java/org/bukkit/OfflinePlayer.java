/* Stand-in for Bukkit's OfflinePlayer (not the real API). */
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {

	UUID getUniqueId();

	String getName();

	boolean hasPlayedBefore();
}
