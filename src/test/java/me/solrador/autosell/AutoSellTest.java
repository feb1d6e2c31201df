/*
 * Runs the plug-in end to end through the Server stub: each test types console lines into
 * server.console and checks the text printed to a shared buffer, the files under plugins/AutoSell,
 * and the static AutoSell.instance and AutoSell.economy. Before every test the plugins folder is
 * deleted and a new Server loads the plug-in from the test class path, so each test starts with a
 * freshly written config.yml and data.yml and with no players, blocks or balances. configure and
 * data read and write those YAML files directly, and configure reloads them through the
 * DataManager so that a change takes effect in the middle of a test.
 */
package me.solrador.autosell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import me.solrador.autosell.utils.ConfigSign;
import me.solrador.autosell.utils.ConfigSignPath;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Before;
import org.junit.Test;

/** Runs the plug-in on the stand-in server from the test class path, in target/test-server, by console lines. */
public class AutoSellTest {

	/**
	 * Shared setup for one autosell chest: alice may create chests and has 500, a chest stands at
	 * 0 64 0, and her sign goes at 1 64 0 facing WEST, whose x step of -1 points back at the
	 * chest.
	 */
	private static final String[] MAKE_CHEST = { "join alice autosell.create", "money alice 500", "block 0 64 0 CHEST", "sign alice 1 64 0 WEST [AutoSell]" };
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private Server server;

	@Before
	public void start() throws Exception {
		// Deleting first makes saveDefaultConfig in onEnable write a new config.yml, so config
		// edits from an earlier test do not carry over.
		delete(new File("plugins"));
		restart();
	}

	private void restart() throws Exception {
		// A new Server replaces the one Bukkit hands out, and load runs onEnable again, which also
		// resets AutoSell.instance and AutoSell.economy; the plugins folder is kept, so stored
		// chests survive.
		server = new Server(new PrintStream(output, true, "UTF-8"));
		server.load(getClass().getClassLoader());
	}

	private String run(String... lines) throws Exception {
		output.reset();
		for (String line : lines) server.console(line);
		return output.toString("UTF-8");
	}

	/** Changes plugins/AutoSell/config.yml and reloads the plug-in's data from it. */
	private static void configure(String path, Object value) throws IOException {
		File file = new File("plugins/AutoSell/config.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
		config.set(path, value);
		config.save(file);
		AutoSell.getDataManager().reloadData();
	}

	private static YamlConfiguration data() {
		return YamlConfiguration.loadConfiguration(new File("plugins/AutoSell/data.yml"));
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		// Deletes depth first, since File.delete fails on a folder that still has entries; a
		// missing file gives null children and a delete that does nothing.
		if (children != null) for (File child : children) delete(child);
		file.delete();
	}

	@Test
	public void startWritesFilesLoadsPricesAndKnowsStoredChestsAfterRestart() throws Exception {
		assertTrue(new File("plugins/AutoSell/config.yml").exists());
		assertTrue(new File("plugins/AutoSell/data.yml").exists());
		// wool:14 is priced at 3.0 by the default config.
		assertEquals(Double.valueOf(3.0), AutoSell.instance.prices.get("wool:14"));
		run(MAKE_CHEST);
		restart();
		// The key is built with Bukkit.getWorld after the restart because the Location stub
		// compares worlds by identity, and the new Server has a new world.
		assertTrue(AutoSell.instance.constructedBlockLocations.containsKey(new Location(Bukkit.getWorld("world"), 0, 64, 0)));
		assertTrue(AutoSell.instance.constructedSignLocations.containsKey(new Location(Bukkit.getWorld("world"), 1, 64, 0)));
	}

	@Test
	public void sellOpensTheSellInventoryUnlessDisabled() throws Exception {
		assertTrue(run("join alice", "cmd alice sell").contains("alice: Move items into the Sell GUI"));
		assertEquals(ChatColor.YELLOW + "Sell", server.players.get("alice").openInventory.getName());
		assertEquals(36, server.players.get("alice").openInventory.getContents().length);
		configure("sellcommand-enabled", false);
		// The usage line after the refusal comes from PluginCommand, which sends it whenever the
		// executor returns false.
		assertEquals("alice: This is disabled.\nalice: /sell\n", run("cmd alice sell"));
	}

	@Test
	public void closingTheSellInventoryPaysPricedStacksAndDropsTheRest() throws Exception {
		configure("price-multiplier", 2.0);
		String out = run("join alice autosell.booster.25", "cmd alice sell", "give alice IRON_INGOT 10", "give alice WOOL:14 2", "give alice DIRT 3", "close alice", "money alice");
		// DIRT has no price, so it is dropped at the player instead of being paid for.
		assertTrue(out.contains("alice: Item (dirt) could not be sold and has been dropped.\ndropped DIRT:0 x3 at world 0 64 0\n"));
		// The expected total fits ironingot at 5 and wool:14 at 3: (10 * 5 + 2 * 3) * 2 = 112, and
		// the 25% booster makes 140.
		assertTrue(out.endsWith("alice: +$140.0\nalice:  * 25.0% booster\nalice has $140.0\n"));
	}

	@Test
	public void lowestBoosterCountsAndBareNameIsPricedBeforeNameData() throws Exception {
		// A diamond:0 price is added so that the total would change if it were used instead of the
		// bare diamond price, which sellChests also checks first.
		AutoSell.instance.prices.put("diamond:0", 1.0);
		run("join bob autosell.booster.50 autosell.booster.10", "cmd bob sell", "give bob DIAMOND 1", "give bob WOOL:3 1", "close bob");
		// 55.0 expects the 10% booster to apply, not the 50% one.
		assertEquals(55.0, AutoSell.economy.getBalance("bob"), 1e-9);
	}

	@Test
	public void signOnAChestMakesAnAutosellChest() throws Exception {
		assertTrue(run(MAKE_CHEST).endsWith("sign: [AutoSell] | Items put in | this chest | are sold\n"));
		// Creating the chest is expected to cost 100, leaving alice 400.
		assertEquals(400.0, AutoSell.economy.getBalance("alice"), 0);
		run("join bob autosell.create", "money bob 500");
		// NORTH steps z by -1, so bob's sign at 0 64 1 points at alice's chest; he is refused and
		// keeps his 500.
		assertTrue(run("sign bob 0 64 1 NORTH [AutoSell]").endsWith("sign: [AutoSell] | This chest is | already an | autosell chest.\n"));
		assertEquals(500.0, AutoSell.economy.getBalance("bob"), 0);
		// data.yml keys each chest by "world, x, y, z" under autosell, holding its owner's UUID
		// and its sign's position.
		assertEquals(server.players.get("alice").getUniqueId().toString(), data().getString("autosell.world, 0, 64, 0.owner"));
		assertEquals("world, 1, 64, 0", data().getString("autosell.world, 0, 64, 0.sign"));
		assertEquals(1, AutoSell.instance.constructedBlockLocations.size());
		assertEquals(1, AutoSell.instance.constructedSignLocations.size());
	}

	@Test
	public void refusedSignsAreRewrittenAndStoreNothing() throws Exception {
		// alice lacks autosell.create, and bob has only 50, less than the 100 a chest costs.
		run("join alice", "join bob autosell.create", "money bob 50", "block 0 64 0 CHEST");
		assertTrue(run("sign alice 1 64 0 WEST [AutoSell]").endsWith("sign: [AutoSell] | You have | insufficient | permissions.\n"));
		assertTrue(run("sign bob 5 64 5 NORTH [AutoSell]").endsWith("sign: [AutoSell] | must be | placed on a | chest\n"));
		assertTrue(run("sign bob 1 64 0 WEST [AutoSell]").endsWith("sign: [AutoSell] | Money required: | $100 | to create.\n"));
		final Economy real = AutoSell.economy;
		// This economy reports 1000 so bob passes the money check, then refuses every withdrawal
		// to reach the failed-transaction text; it needs no restoring, as the next test's start
		// re-enables the plug-in, which takes the economy again.
		AutoSell.economy = new Economy() {
			public EconomyResponse depositPlayer(OfflinePlayer player, double amount) {
				return real.depositPlayer(player, amount);
			}

			public double getBalance(String playerName) {
				return 1000;
			}

			public EconomyResponse withdrawPlayer(String playerName, double amount) {
				return new EconomyResponse(false);
			}
		};
		assertTrue(run("sign bob 1 64 0 WEST [AutoSell]").endsWith("sign: [AutoSell] | Economy | transaction | failed.\n"));
		configure("sellchest-enabled", false);
		assertTrue(run("sign bob 1 64 0 WEST [AutoSell]").endsWith("sign: [AutoSell] | Sell-chests | are disabled. | \n"));
		// No refusal stores anything: data.yml has no autosell section and bob's real balance is
		// still 50.
		assertFalse(data().contains("autosell"));
		assertTrue(AutoSell.instance.constructedBlockLocations.isEmpty());
		assertEquals(50.0, real.getBalance("bob"), 0);
	}

	@Test
	public void chestLimitIsTheHighestLimitPermissionOrOne() throws Exception {
		run(MAKE_CHEST);
		run("join bob autosell.create autosell.limit.2", "money bob 500", "block 0 64 2 CHEST", "block 0 64 4 CHEST", "block 0 64 6 CHEST");
		// With no autosell.limit permission alice may own one chest, which MAKE_CHEST already
		// made.
		assertTrue(run("sign alice 1 64 2 WEST [AutoSell]").endsWith("sign: [AutoSell] | You may only | create 1 | chests.\n"));
		run("sign bob 1 64 2 WEST [AutoSell]", "sign bob 1 64 4 WEST [AutoSell]");
		assertTrue(run("sign bob 1 64 6 WEST [AutoSell]").endsWith("sign: [AutoSell] | You may only | create 2 | chests.\n"));
		assertEquals(3, AutoSell.instance.constructedBlockLocations.size());
	}

	@Test
	public void breakingTheChestRemovesItAndItsSignCannotBeBroken() throws Exception {
		run(MAKE_CHEST);
		// A second chest owned by "bob" is written straight into data.yml and reloaded, to check
		// that breaking alice's chest removes only her entry.
		YamlConfiguration edited = data();
		edited.set("autosell.world, 0, 64, 2.owner", "bob");
		edited.set("autosell.world, 0, 64, 2.sign", "world, 1, 64, 2");
		edited.save(new File("plugins/AutoSell/data.yml"));
		AutoSell.getDataManager().reloadData();
		// Breaking the sign is cancelled and leaves the stored chest in place.
		assertEquals("alice: You cannot destroy the sign, instead, destroy the chest.\ncancelled\n", run("break alice 1 64 0"));
		assertTrue(data().contains("autosell.world, 0, 64, 0"));
		assertEquals("alice: Your autosell chest has been destroyed.\nbroken\n", run("break alice 0 64 0"));
		assertFalse(data().contains("autosell.world, 0, 64, 0"));
		assertTrue(data().contains("autosell.world, 0, 64, 2"));
		assertEquals(1, AutoSell.instance.constructedSignLocations.size());
	}

	@Test
	public void adminDeletesAPlayersChestsByNameOrUuid() throws Exception {
		// alice gets autosell.limit.2 so that both chests can be created; mod joins with no
		// permissions.
		run("join alice autosell.create autosell.limit.2", "money alice 500", "join mod", "block 0 64 0 CHEST", "block 0 64 2 CHEST",
				"sign alice 1 64 0 WEST [AutoSell]", "sign alice 1 64 2 WEST [AutoSell]");
		assertTrue(run("cmd console autoselladmin").contains("console: /autoselladmin delete <username/uuid> : delete a player's autosell chests\n"));
		assertEquals("mod: No permission.\n", run("cmd mod autoselladmin delete alice"));
		// carol never joined, so the Bukkit stub gives a player that has not played before.
		assertEquals("console: That player has never played before.\n", run("cmd console autoselladmin delete carol"));
		assertEquals("console: /autoselladmin delete <username/uuid>\n", run("cmd console autoselladmin delete"));
		assertEquals("console: Deleted 2 chests.\n", run("cmd console autoselladmin delete alice"));
		assertFalse(data().contains("autosell.world, 0, 64, 2"));
		assertTrue(AutoSell.instance.constructedBlockLocations.isEmpty());
		// The chest block at 0 64 0 still stands, so alice can sign it again and then be deleted
		// by UUID.
		run("sign alice 1 64 0 WEST [AutoSell]");
		assertEquals("console: Deleted 1 chests.\n", run("cmd console autoselladmin delete " + server.players.get("alice").getUniqueId()));
	}

	@Test
	public void configSignAnswersFromTheThreeLayouts() {
		assertEquals(ChatColor.GREEN + "[AutoSell]", ConfigSign.getLine(ConfigSignPath.AUTOSELL, 0));
		assertEquals(-1, ConfigSign.getSecondsLine(ConfigSignPath.AUTOSELL));
		assertEquals(1, ConfigSign.getUsernameLine(ConfigSignPath.RIGHTCLICKSELL));
		assertEquals(3, ConfigSign.getSecondsLine(ConfigSignPath.RIGHTCLICKSELLCOOLDOWN));
	}

	@Test
	public void saleWaveSellsPricedStacksOfEachChestToItsOwner() throws Exception {
		run(MAKE_CHEST);
		// wait counts seconds at 20 ticks each; after 59 of them the first wave, scheduled
		// sell-timer seconds out, has not run yet.
		run("put 0 64 0 IRON_INGOT 4", "put 0 64 0 WOOL:14 2", "put 0 64 0 DIRT 5", "wait 59");
		assertEquals(400.0, AutoSell.economy.getBalance("alice"), 0);
		// One more second triggers the wave, and only the unpriced DIRT stays in the chest.
		assertEquals("CHEST, DIRT:0 x5\n", run("wait 1", "look 0 64 0"));
		// 26 fits 4 iron ingots at 5 and 2 wool:14 at 3.
		assertEquals(426.0, AutoSell.economy.getBalance("alice"), 0);
	}

	@Test
	public void essentialsWorthYmlPricesTheSellInventory() throws Exception {
		new File("plugins/Essentials").mkdirs();
		// parseWorthYml reads this as "ironingot" at 7.5 and "wool:14" at 4.0, so the sale below
		// is 2 * 7.5 + 1 * 4.0 = 19.
		Files.write(new File("plugins/Essentials/worth.yml").toPath(), "worth:\n  ironingot: 7.5\n  wool:\n    14: 4.0\n".getBytes(StandardCharsets.UTF_8));
		configure("use-essentials-worth-yml", true);
		String out = run("join alice", "cmd alice sell", "give alice IRON_INGOT 2", "give alice WOOL:14 1", "give alice DIAMOND 1", "close alice");
		// diamond has no entry in this worth.yml and is expected to stay unsold.
		assertTrue(out.contains("alice: Item (diamond) could not be sold"));
		assertTrue(out.endsWith("alice: +$19.0\n"));
	}
}
