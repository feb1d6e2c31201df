/*
 * The plug-in's start. onEnable writes the default config, takes the Vault economy, loads prices and stored
 * chests through the DataManager, registers the listeners and commands, and schedules the sale wave that
 * sells what lies in every autosell chest to its owner every sell-timer seconds.
 */
package me.solrador.autosell;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;

import me.solrador.autosell.commands.AutoselladminCommand;
import me.solrador.autosell.commands.SellCommand;
import me.solrador.autosell.events.EventBlockBreak;
import me.solrador.autosell.events.EventInventoryClose;
import me.solrador.autosell.events.EventSignAutosell;
import me.solrador.autosell.utils.DataManager;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class AutoSell extends JavaPlugin {

	public static AutoSell instance;
	public static Economy economy;
	private static DataManager dataManager;

	public HashMap<String, Double> prices = new HashMap<String, Double>();
	public double priceMultiplier;
	public int saleWave;
	// Location -> owner's UUID string, for each chest and for each chest's sign.
	public HashMap<Location, String> constructedBlockLocations = new HashMap<Location, String>();
	public HashMap<Location, String> constructedSignLocations = new HashMap<Location, String>();

	public static DataManager getDataManager() {
		return dataManager;
	}

	@Override
	public void onEnable() {
		instance = this;
		saveDefaultConfig();
		economy = getServer().getServicesManager().getRegistration(Economy.class).getProvider();
		dataManager = new DataManager();
		dataManager.reloadData();

		getServer().getPluginManager().registerEvents(new EventBlockBreak(), this);
		getServer().getPluginManager().registerEvents(new EventInventoryClose(), this);
		getServer().getPluginManager().registerEvents(new EventSignAutosell(), this);
		getCommand("sell").setExecutor(new SellCommand("sell"));
		getCommand("autoselladmin").setExecutor(new AutoselladminCommand());

		getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
			public void run() {
				sellChests();
			}
		}, saleWave * 20L, saleWave * 20L);
		Bukkit.getLogger().log(Level.INFO, "[AutoSell] Enabled with " + prices.size() + " prices and " + constructedBlockLocations.size() + " chests; sales every " + saleWave + " seconds.");
	}

	/**
	 * Sells the priced stacks of every autosell chest, priced as the Sell inventory prices them (bare name,
	 * then "name:data") times price-multiplier, and pays each chest's total to its owner. Unpriced stacks stay.
	 */
	public void sellChests() {
		for (Map.Entry<Location, String> chest : constructedBlockLocations.entrySet()) {
			BlockState state = chest.getKey().getBlock().getState();
			if (!(state instanceof Chest)) continue;
			Inventory inv = ((Chest) state).getInventory();
			double totalSale = 0;
			for (ItemStack is : inv.getContents()) {
				if (is == null || is.getType() == Material.AIR) continue;
				String type = is.getType().toString().toLowerCase().replace("_", "");
				Double price = prices.containsKey(type) ? prices.get(type) : prices.get(type + ":" + is.getData().getData());
				if (price == null) continue;
				totalSale += price * is.getAmount() * priceMultiplier;
				inv.remove(is);
			}
			if (totalSale > 0) economy.depositPlayer(Bukkit.getOfflinePlayer(UUID.fromString(chest.getValue())), totalSale);
		}
	}

	/**
	 * Reads the prices of an Essentials worth.yml: "worth.ironingot: 5.0" prices "ironingot", and
	 * "worth.wool.14: 3.0" prices "wool:14".
	 */
	public void parseWorthYml(File file) {
		YamlConfiguration worth = YamlConfiguration.loadConfiguration(file);
		for (String path : worth.getKeys(true)) {
			if (path.startsWith("worth.") && !worth.isConfigurationSection(path)) {
				prices.put(path.substring("worth.".length()).replace('.', ':'), worth.getDouble(path));
			}
		}
		Bukkit.getLogger().log(Level.INFO, "[AutoSell] Loaded " + prices.size() + " prices from " + file.getPath());
	}
}
