/* Stand-in for Bukkit's FileConfiguration (not the real API). */
package org.bukkit.configuration.file;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {
}
