/*
 * Builds one fight kit from the plugin's config and gives it to both players, after storing each
 * player's inventory, armor and position. It then hands those stored values to a local Restore
 * object that acts as both a scheduled task and an event listener. Restore can be started by the
 * game-time timer, by either player quitting, or by this plugin being disabled. Whichever comes
 * first cancels the timer and unregisters the listener, so later triggers find nothing to run.
 * Restore also clears both players' entries from the temp file through GetPlayerInfos.
 */
package me.quataro.battlewithme.other;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Puts two players into the same configured kit for a timed fight, then restores their items and
 * positions once the configured game time has passed, or at once when a fighter quits or the
 * plugin is disabled, before the server saves them with the kit.
 */
public class FightModus {
	/**
	 * Set by the constructor; getInstance returns null until a FightModus is built, and after that
	 * the most recently built one.
	 */
	private static FightModus instance;
	public FightModus(){
		instance = this;
	}
	 
	/**
	 * The inventories and locations are snapshotted before the kit is applied. The restore holding
	 * these local snapshots runs once: as a delayed task, or from a quit or disable event.
	 */
	public void sendToFightModus(Player requested, Player requester) {
		// Each map holds a single entry keyed by that player's UUID, and Restore reads it back
		// with the same UUID; every call makes its own maps.
		final HashMap<UUID, ItemStack[]> inventoryrequested = new HashMap<UUID, ItemStack[]>();
		final HashMap<UUID, ItemStack[]> armorcrequested = new HashMap<UUID, ItemStack[]>();
		final HashMap<UUID, ItemStack[]> inventoryrequester = new HashMap<UUID, ItemStack[]>();
		final HashMap<UUID, ItemStack[]> armorcrequester = new HashMap<UUID, ItemStack[]>();
		
		// Only world and x, y, z are copied; this constructor leaves yaw and pitch at 0, so
		// players return facing a fixed direction.
		final Location beforlocrequested = new Location(requested.getLocation().getWorld(), requested.getLocation().getX(), requested.getLocation().getY(), requested.getLocation().getZ());
		final Location beforlocrequester = new Location(requester.getLocation().getWorld(), requester.getLocation().getX(), requester.getLocation().getY(), requester.getLocation().getZ());
		
		// Taken before any setItem call below, so the stored contents are the items the player had
		// before the fight.
		inventoryrequested.put(requested.getUniqueId(), requested.getInventory().getContents());
		inventoryrequester.put(requester.getUniqueId(), requester.getInventory().getContents());
		armorcrequested.put(requested.getUniqueId(), requested.getInventory().getArmorContents());
		armorcrequester.put(requester.getUniqueId(), requester.getInventory().getArmorContents());
		
		// Each piece comes from a numeric legacy ID, an amount and a name in which '&' colour
		// codes are translated, so "&cSword" shows as a red "Sword".
		int item1id = BattleWithMe.getInstance().syml.getInt("Einstellungen.ItemInFirstSlot.Item-ID");
		ItemStack item1 = new ItemStack(Material.getMaterial(item1id), BattleWithMe.getInstance().syml.getInt("Einstellungen.ItemInFirstSlot.Item-Amount"));
		ItemMeta meta1 = item1.getItemMeta();
		meta1.setDisplayName(ChatColor.translateAlternateColorCodes('&', BattleWithMe.getInstance().syml.getString("Einstellungen.ItemInFirstSlot.Item-Name")));
		item1.setItemMeta(meta1);
		
		int item2id = BattleWithMe.getInstance().syml.getInt("Einstellungen.ItemInSecondSlot.Item-ID");
		ItemStack item2 = new ItemStack(Material.getMaterial(item2id), BattleWithMe.getInstance().syml.getInt("Einstellungen.ItemInSecondSlot.Item-Amount"));
		ItemMeta meta2 = item2.getItemMeta();
		meta2.setDisplayName(ChatColor.translateAlternateColorCodes('&', BattleWithMe.getInstance().syml.getString("Einstellungen.ItemInSecondSlot.Item-Name")));
		item2.setItemMeta(meta2);
		
		int item3id = BattleWithMe.getInstance().syml.getInt("Einstellungen.ItemInThirdSlot.Item-ID");
		ItemStack item3 = new ItemStack(Material.getMaterial(item3id), BattleWithMe.getInstance().syml.getInt("Einstellungen.ItemInThirdSlot.Item-Amount"));
		ItemMeta meta3 = item3.getItemMeta();
		meta3.setDisplayName(ChatColor.translateAlternateColorCodes('&', BattleWithMe.getInstance().syml.getString("Einstellungen.ItemInThirdSlot.Item-Name")));
		item3.setItemMeta(meta3);
		
		// The four armor pieces use the same ID, amount and name layout under the Helmet,
		// Chestplate, Leggings and Boots keys.
		int helmetid = BattleWithMe.getInstance().syml.getInt("Einstellungen.Helmet.Item-ID");
		ItemStack helmet = new ItemStack(Material.getMaterial(helmetid), BattleWithMe.getInstance().syml.getInt("Einstellungen.Helmet.Item-Amount"));
		ItemMeta helmetmeta = helmet.getItemMeta();
		helmetmeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', BattleWithMe.getInstance().syml.getString("Einstellungen.Helmet.Item-Name")));
		helmet.setItemMeta(helmetmeta);
		
		int chestplateid = BattleWithMe.getInstance().syml.getInt("Einstellungen.Chestplate.Item-ID");
		ItemStack chestplate = new ItemStack(Material.getMaterial(chestplateid), BattleWithMe.getInstance().syml.getInt("Einstellungen.Chestplate.Item-Amount"));
		ItemMeta chestplatemeta = chestplate.getItemMeta();
		chestplatemeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', BattleWithMe.getInstance().syml.getString("Einstellungen.Chestplate.Item-Name")));
		chestplate.setItemMeta(chestplatemeta);
		
		int pantsid = BattleWithMe.getInstance().syml.getInt("Einstellungen.Leggings.Item-ID");
		ItemStack pants = new ItemStack(Material.getMaterial(pantsid), BattleWithMe.getInstance().syml.getInt("Einstellungen.Leggings.Item-Amount"));
		ItemMeta pantsmeta = pants.getItemMeta();
		pantsmeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', BattleWithMe.getInstance().syml.getString("Einstellungen.Leggings.Item-Name")));
		pants.setItemMeta(pantsmeta);
		
		int bootsid = BattleWithMe.getInstance().syml.getInt("Einstellungen.Boots.Item-ID");
		ItemStack boots = new ItemStack(Material.getMaterial(bootsid), BattleWithMe.getInstance().syml.getInt("Einstellungen.Boots.Item-Amount"));
		ItemMeta bootsmeta = boots.getItemMeta();
		bootsmeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', BattleWithMe.getInstance().syml.getString("Einstellungen.Boots.Item-Name")));
		boots.setItemMeta(bootsmeta);
		
		// Only slots 0 to 2 and the armor slots are overwritten; the other slots keep the player's
		// own items during the fight.
		requested.getInventory().setItem(0, item1);
		requested.getInventory().setItem(1, item2);
		requested.getInventory().setItem(2, item3);
		
		requested.getInventory().setHelmet(helmet);
		requested.getInventory().setChestplate(chestplate);
		requested.getInventory().setLeggings(pants);
		requested.getInventory().setBoots(boots);
		
		// Both players receive the same ItemStack objects built above.
		requester.getInventory().setItem(0, item1);
		requester.getInventory().setItem(1, item2);
		requester.getInventory().setItem(2, item3);
		
		requester.getInventory().setHelmet(helmet);
		requester.getInventory().setChestplate(chestplate);
		requester.getInventory().setLeggings(pants);
		requester.getInventory().setBoots(boots);
		
		// The local class can use the per-call snapshots and both players directly, so each fight
		// gets its own restore.
		class Restore implements Runnable, Listener {
			/**
			 * Scheduler task id, assigned after construction; run cancels it so that an early
			 * restore is not repeated when the timer runs out.
			 */
			int task;

			@EventHandler
			public void onQuit(PlayerQuitEvent event) {
				// A quit by either fighter restores both players, not only the one leaving.
				if (event.getPlayer().equals(requested) || event.getPlayer().equals(requester)) {
					run();
				}
			}

			@EventHandler
			public void onDisable(PluginDisableEvent event) {
				// PluginDisableEvent is sent for every plugin that shuts down, so only this
				// plugin's own disable is acted on.
				if (event.getPlugin() == BattleWithMe.getInstance()) {
					run();
				}
			}

			public void run() {
				// Cancelling and unregistering first stops a second trigger, such as the timer
				// after a quit, from running the restore again.
				Bukkit.getServer().getScheduler().cancelTask(task);
				HandlerList.unregisterAll(this);
				// Clearing first removes the kit before the stored contents and armor are put
				// back.
				requested.getInventory().clear();
				requester.getInventory().clear();
				requested.getInventory().setContents(inventoryrequested.get(requested.getUniqueId()));
				requester.getInventory().setContents(inventoryrequester.get(requester.getUniqueId()));
				requested.getInventory().setArmorContents(armorcrequested.get(requested.getUniqueId()));
				requester.getInventory().setArmorContents(armorcrequester.get(requester.getUniqueId()));
				requested.teleport(beforlocrequested);
				requester.teleport(beforlocrequester);
				// Sound and message tell both players the fight is over; the message text comes
				// from "Nachrichten.GameIsEnding" in the messages config.
				requested.playSound(requested.getLocation(), Sound.LEVEL_UP, 1, 1);
				requester.playSound(requester.getLocation(), Sound.LEVEL_UP, 1, 1);
				requested.sendMessage(ChatColor.translateAlternateColorCodes('&', BattleWithMe.getInstance().msyml.getString("Nachrichten.GameIsEnding")));
				requester.sendMessage(ChatColor.translateAlternateColorCodes('&', BattleWithMe.getInstance().msyml.getString("Nachrichten.GameIsEnding")));
				// Removes each player's "Spieler.<name>" section from the temp file, which is
				// saved once per call.
				BattleWithMe.getInstance().gpi.removeTempFileData(requester);
				BattleWithMe.getInstance().gpi.removeTempFileData(requested);
			}
		}
		Restore restore = new Restore();
		// GameTime is in seconds and the scheduler counts ticks at 20 per second, so a GameTime of
		// 60 gives a delay of 1200 ticks.
		restore.task = Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(BattleWithMe.getInstance(), restore, BattleWithMe.getInstance().syml.getInt("Einstellungen.GameTime") * 20);
		Bukkit.getServer().getPluginManager().registerEvents(restore, BattleWithMe.getInstance());
	}
	
	public static FightModus getInstance(){
		return instance;
	}
}
