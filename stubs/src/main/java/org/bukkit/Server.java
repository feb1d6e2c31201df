/*
 * Stand-in for a Minecraft server (not Bukkit's Server): one world "world", the players who joined, the plug-in
 * commands, listeners, services and scheduler. Run from a folder, it loads each plugins/*.jar by its plugin.yml,
 * registers an economy that keeps balances by name, and takes console lines from standard input (see README).
 * Every message a player or the console gets is printed as "name: text", without colour codes.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Chest;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.Sign;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

	public final PrintStream out;
	public final World world = new World("world");
	public final Map<String, Player> players = new HashMap<String, Player>();
	public final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, Double> balances = new HashMap<String, Double>();

	private final Economy economy = new Economy() {
		public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
			balances.put(player.getName(), getBalance(player.getName()) + amount);
			return new EconomyResponse(true);
		}

		public double getBalance(String playerName) {
			Double balance = balances.get(playerName);
			return balance == null ? 0 : balance;
		}

		public EconomyResponse withdrawPlayer(String playerName, double amount) {
			if (amount > getBalance(playerName)) return new EconomyResponse(false);
			balances.put(playerName, getBalance(playerName) - amount);
			return new EconomyResponse(true);
		}
	};

	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			print("console", message);
		}

		public boolean hasPermission(String permission) {
			return true;
		}
	};

	public Server(PrintStream out) {
		this.out = out;
		// Each new Server replaces the one Bukkit hands out, and restarts rely on that; Bukkit's
		// own setServer throws once a server is set.
		Bukkit.server = this;
		servicesManager.register(Economy.class, economy);
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "%4$s: %5$s%6$s%n");
		Server server = new Server(System.out);
		File[] jars = new File("plugins").listFiles();
		if (jars != null) {
			for (File jar : jars) {
				if (jar.getName().endsWith(".jar")) server.load(new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader()));
			}
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			try {
				server.console(line);
			} catch (Exception e) {
				server.out.println("error: " + e);
			}
		}
	}

	/** Loads the plug-in whose plugin.yml the class loader holds, and enables it. */
	public void load(ClassLoader loader) throws Exception {
		YamlConfiguration description = YamlConfiguration.loadConfiguration(new InputStreamReader(loader.getResourceAsStream("plugin.yml"), StandardCharsets.UTF_8));
		ConfigurationSection section = description.getConfigurationSection("commands");
		if (section != null) {
			for (String name : section.getKeys(false)) commands.put(name, new PluginCommand(name, section.getString(name + ".usage")));
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main"), true, loader).getDeclaredConstructor().newInstance();
		plugin.init(this, new File("plugins", description.getString("name")));
		// Unlike Bukkit, which calls onLoad before it enables a plug-in, this load goes straight
		// to onEnable.
		plugin.onEnable();
		out.println("enabled " + description.getString("name") + " " + description.getString("version"));
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public void print(String name, String message) {
		out.println(name + ": " + message.replaceAll(ChatColor.COLOR_CHAR + ".", ""));
	}

	/** Runs one console line; README lists them. */
	public void console(String line) {
		String[] a = line.trim().split("\\s+");
		switch (a[0]) {
		case "join": {
			Player player = new Player(a[1]);
			player.permissions.addAll(Arrays.asList(a).subList(2, a.length));
			players.put(a[1], player);
			out.println(a[1] + " joined with UUID " + player.getUniqueId());
			break;
		}
		case "money":
			if (a.length > 2) balances.put(a[1], Double.parseDouble(a[2]));
			out.println(a[1] + " has $" + economy.getBalance(a[1]));
			break;
		case "block":
			block(a, 1).setType(Material.valueOf(a[4]));
			break;
		case "put":
			((Chest) block(a, 1).getState()).getInventory().addItem(item(a[4], a[5]));
			break;
		case "look": {
			Block block = block(a, 1);
			StringBuilder text = new StringBuilder(block.getType().toString());
			if (block.getState() instanceof Chest) {
				for (ItemStack is : ((Chest) block.getState()).getInventory()) {
					if (is != null) text.append(", ").append(is);
				}
			}
			out.println(text);
			break;
		}
		case "sign": {
			Block block = block(a, 2);
			block.setType(Material.WALL_SIGN);
			block.data = new Sign(BlockFace.valueOf(a[5]));
			String[] lines = { rest(a, 6), "", "", "" };
			SignChangeEvent event = new SignChangeEvent(block, player(a[1]), lines);
			pluginManager.callEvent(event);
			print("sign", event.isCancelled() ? "cancelled" : String.join(" | ", lines));
			break;
		}
		case "break": {
			BlockBreakEvent event = new BlockBreakEvent(block(a, 2), player(a[1]));
			pluginManager.callEvent(event);
			// A broken block just turns to AIR here, with nothing dropped, whereas a real server
			// drops the block and a chest's contents.
			if (!event.isCancelled()) event.getBlock().setType(Material.AIR);
			out.println(event.isCancelled() ? "cancelled" : "broken");
			break;
		}
		case "cmd": {
			String[] words = rest(a, 2).replaceFirst("^/", "").split(" ");
			PluginCommand command = commands.get(words[0]);
			if (command == null) out.println("Unknown command: " + words[0]);
			else command.execute(a[1].equals("console") ? console : player(a[1]), words[0], Arrays.copyOfRange(words, 1, words.length));
			break;
		}
		case "give":
			openInventory(a[1]).addItem(item(a[2], a[3]));
			break;
		case "close":
			pluginManager.callEvent(new InventoryCloseEvent(player(a[1]), openInventory(a[1])));
			player(a[1]).openInventory = null;
			break;
		case "wait":
			scheduler.run(Long.parseLong(a[1]) * 20);
			break;
		default:
			out.println("Unknown console line: " + line);
		}
	}

	private Player player(String name) {
		if (!players.containsKey(name)) throw new IllegalArgumentException(name + " has not joined");
		return players.get(name);
	}

	private Inventory openInventory(String name) {
		if (player(name).openInventory == null) throw new IllegalArgumentException(name + " has no inventory open");
		return player(name).openInventory;
	}

	private Block block(String[] a, int from) {
		return world.getBlockAt(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
	}

	private static String rest(String[] a, int from) {
		return String.join(" ", Arrays.copyOfRange(a, from, a.length));
	}

	/** "WOOL:14" and "5" give five wool of data value 14. */
	private static ItemStack item(String material, String amount) {
		String[] parts = material.split(":");
		return new ItemStack(Material.valueOf(parts[0]), Integer.parseInt(amount), parts.length > 1 ? Byte.parseByte(parts[1]) : 0);
	}
}
