/*
 * Holds data.yml as a YAML tree in memory and rebuilds the plugin's chest and sign location maps,
 * which map each Location to an owner string, from its autosell section. reloadData reloads the
 * config, makes sure data.yml exists, parses it, and reloads prices, multiplier and sell timer.
 * reloadPlayerData redoes only the location maps from the yaml already held. The accessor and
 * delete methods all act on that same yaml field, and only saveData and deletePlayersChests write
 * it to the file.
 */
package me.solrador.autosell.utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;

import me.solrador.autosell.AutoSell;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.YamlConfiguration;

public class DataManager {

	/**
	 * The file is bound at construction; the yaml is loaded then and again by reloadData. Later
	 * writes go only to this in-memory yaml until saveData runs.
	 */
	public File file = new File(AutoSell.instance.getDataFolder() + File.separator + "data.yml");
	public YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
	
	/**
	 * Clears the three maps first so entries removed from the files do not survive the reload, and
	 * reloads the config before any of its values are read below.
	 */
	public void reloadData() {
		AutoSell.instance.constructedBlockLocations.clear();
		AutoSell.instance.constructedSignLocations.clear();
		AutoSell.instance.prices.clear();
        AutoSell.instance.reloadConfig();
        // The worth file is only checked and logged here; it is parsed further down only when
        // use-essentials-worth-yml is true.
        File worthFile = new File("plugins/Essentials/worth.yml");
		 if(worthFile.exists()) {
			 Bukkit.getLogger().log(Level.INFO, "[AutoSell] Essentials worth.yml has been found. If you wish to use this, in your config.yml set use-essentials-worth-yml to TRUE.");
			 if(AutoSell.instance.getConfig().getBoolean("use-essentials-worth-yml")) {
				 Bukkit.getLogger().log(Level.INFO, "[AutoSell] This plugin has been configured to use Essentials worth.yml");
			 }
		 } else {
			 Bukkit.getLogger().log(Level.WARNING, "[AutoSell] Essentials worth.yml has not been located. In your config.yml make sure use-essentials-worth-yml is set to FALSE.");
		 }
		File dataFile = new File(AutoSell.instance.getDataFolder() + File.separator + "data.yml");
		 if(!dataFile.exists()) {
			 try {
				 dataFile.createNewFile();
				 Bukkit.getLogger().log(Level.INFO, "[AutoSell] Creating new data file...");
			 } catch(IOException e) {
				 e.printStackTrace();
			 }
		 } else {
			 Bukkit.getLogger().log(Level.INFO, "[AutoSell] Data file has been found.");
		 }
		 // Read fresh from disk here and kept in the field at the end, for reloadPlayerData and the
		 // writes that follow.
		 YamlConfiguration yaml = YamlConfiguration.loadConfiguration(dataFile);
		 if(yaml.contains("autosell")) {
			// keys and sign values are stored as "world, x, y, z"
			for(String s : yaml.getConfigurationSection("autosell").getKeys(false)) {
				// A key such as "world, 10, 64, -5" splits on ", " into a world name and three
				// coordinates, giving a Location at 10, 64, -5; a part that is not an integer
				// makes parseInt throw.
				String[] parts = s.split(", ");
				String owner = yaml.getString("autosell." + s + ".owner");
				Location loc = new Location(Bukkit.getWorld(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
				AutoSell.instance.constructedBlockLocations.put(loc, owner);

				// The sign location uses the same four-part format and maps to the same owner as
				// its chest.
				String sign = yaml.getString("autosell." + s + ".sign");
				String[] signParts = sign.split(", ");
				Location loc2 = new Location(Bukkit.getWorld(signParts[0]), Integer.parseInt(signParts[1]), Integer.parseInt(signParts[2]), Integer.parseInt(signParts[3]));
				AutoSell.instance.constructedSignLocations.put(loc2, owner);
			}
		 }
		 // Prices come either from the config's prices section, one double per item key, or from
		 // the worth file, never from both.
		 if(!(AutoSell.instance.getConfig().getBoolean("use-essentials-worth-yml"))) {
	        for(String item : AutoSell.instance.getConfig().getConfigurationSection("prices").getKeys(false)) {
	         	Double price = AutoSell.instance.getConfig().getDouble("prices." + item);
	       	 	AutoSell.instance.prices.put(item, price);
	        }
		 } else {
			 AutoSell.instance.parseWorthYml(worthFile);
		 }
		 AutoSell.instance.priceMultiplier = AutoSell.instance.getConfig().getDouble("price-multiplier");
		 AutoSell.instance.saleWave = AutoSell.instance.getConfig().getInt("sell-timer");
			// The field is replaced only after all parsing, so an exception above leaves the
			// previously loaded yaml in place.
			this.yaml = yaml;
	}
	
	/**
	 * Rebuilds only the location maps from the in-memory yaml, so entries added through writeData
	 * show up without reading the file; prices and settings are left alone.
	 */
	public void reloadPlayerData() {
		AutoSell.instance.constructedBlockLocations.clear();
		AutoSell.instance.constructedSignLocations.clear();
		if(yaml.contains("autosell")) {
			for(String s : yaml.getConfigurationSection("autosell").getKeys(false)) {
				String[] parts = s.split(", ");
				String owner = yaml.getString("autosell." + s + ".owner");
				Location loc = new Location(Bukkit.getWorld(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Integer.parseInt(parts[3]));
				AutoSell.instance.constructedBlockLocations.put(loc, owner);

				String sign = yaml.getString("autosell." + s + ".sign");
				String[] signParts = sign.split(", ");
				Location loc2 = new Location(Bukkit.getWorld(signParts[0]), Integer.parseInt(signParts[1]), Integer.parseInt(signParts[2]), Integer.parseInt(signParts[3]));
				AutoSell.instance.constructedSignLocations.put(loc2, owner);
			}
		 }
	}
	
	
	/**
	 * Removes each autosell entry whose owner equals uuid from both maps and the yaml, saves the
	 * file, and returns how many entries matched, or 0 when there is no autosell section. Matches
	 * are only collected during the key loop, and the maps and yaml are changed afterwards.
	 */
	public int deletePlayersChests(String uuid) {
		int toReturn = 0;
		if(yaml.contains("autosell")) {
			ArrayList<Location> toDeleteChest = new ArrayList<Location>();
			ArrayList<String> toDeleteChestKeys = new ArrayList<String>();
			ArrayList<Location> toDeleteSign = new ArrayList<Location>();
			for(String s : yaml.getConfigurationSection("autosell").getKeys(false)) {
				String owner = yaml.getString("autosell." + s + ".owner");
				String sign = yaml.getString("autosell." + s + ".sign");
				if(owner.equals(uuid)) {
					toReturn = toReturn + 1;
					String[] parts = s.split(", ");
					toDeleteChestKeys.add(s);
					toDeleteChest.add(new Location(Bukkit.getWorld(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]), Integer.parseInt(parts[3])));
					
					String[] signParts = sign.split(", ");
					toDeleteSign.add(new Location(Bukkit.getWorld(signParts[0]), Integer.parseInt(signParts[1]), Integer.parseInt(signParts[2]), Integer.parseInt(signParts[3])));
				}
			}
			for(Location s : toDeleteChest) {
				AutoSell.instance.constructedBlockLocations.remove(s);
			}
			for(Location s : toDeleteSign) {
				AutoSell.instance.constructedSignLocations.remove(s);
			}
			for(String s : toDeleteChestKeys) {
				yaml.set("autosell." + s, null);
			}
			// The count is returned even if saving fails; the removals then exist only in memory
			// until a later save.
			try {
				yaml.save(file);
				return toReturn;
			} catch(IOException e) {
				e.printStackTrace();
				return toReturn;
			}
		 } else {
			return 0;
		}

	}
	
	/**
	 * These accessors read and write the in-memory yaml only; nothing reaches data.yml until
	 * saveData or deletePlayersChests saves it.
	 */
	public String getDataString(String path) {
		return yaml.getString(path);
	}
	
	public int getDataInt(String path) {
		return yaml.getInt(path);
	}
	
	public void writeData(String path, String value) {
		yaml.set(path, value);
	}
	
	/**
	 * Returns false when the path is missing or does not hold a boolean.
	 */
	public boolean checkData(String path) {
		return yaml.getBoolean(path);
	}
	
	public void saveData() {
		try {
			yaml.save(file);
		} catch(IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Int overload of writeData, also stored in memory only.
	 */
	public void writeData(String path, int i) {
		yaml.set(path, i);
	}
	
}
