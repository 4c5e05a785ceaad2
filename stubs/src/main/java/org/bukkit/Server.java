/*
 * Keeps online players by lower-cased name, plus a saved map that join reads back. A rejoining
 * player therefore gets a new Player holding the place, slots and armour copied at quit.
 */
package org.bukkit;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Minecraft server, which nothing here serves: it loads the plug-in that plugin.yml
 * names, runs console lines and prints what players and the console are sent.
 */
public class Server {
  private static final String[] ARMOR = {"boots", "leggings", "chestplate", "helmet"};
  private final BukkitScheduler scheduler = new BukkitScheduler();
  private final PluginManager pluginManager = new PluginManager();
  private final Map<String, Player> players = new LinkedHashMap<>();
  /** What a server saves of a player who quits and loads at the next join. */
  private final Map<String, Player> saved = new HashMap<>();
  private final ConsoleCommandSender console = new ConsoleCommandSender();
  private final World world = new World("world");
  private Map<String, Object> description;
  private JavaPlugin plugin;

  public BukkitScheduler getScheduler() {
    return scheduler;
  }

  public PluginManager getPluginManager() {
    return pluginManager;
  }

  /**
   * Matches only the exact name, ignoring case; Bukkit's getPlayer also accepts the start of a
   * name.
   */
  public Player getPlayer(String name) {
    if (name == null) {
      throw new IllegalArgumentException("name is null");
    }
    return players.get(name.toLowerCase(Locale.ROOT));
  }

  public Map<String, Object> getDescription() {
    return description;
  }

  /**
   * Counts only a plugin.yml default of true; Bukkit also accepts op and not op, and a node
   * without a default goes to operators.
   */
  public boolean isDefaultPermission(String node) {
    Object nodes = description.get("permissions");
    Object permission = nodes instanceof Map ? ((Map<?, ?>) nodes).get(node) : null;
    return permission instanceof Map && Boolean.TRUE.equals(((Map<?, ?>) permission).get("default"));
  }

  /** Makes the plugins folder, reads plugin.yml, creates its main class and enables it. */
  public JavaPlugin enable() throws Exception {
    new File("plugins").mkdirs();
    try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
      description = new Yaml().load(in);
    }
    plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
    plugin.onEnable();
    return plugin;
  }

  /** Tells the listeners that the plug-in is being disabled, then disables it. */
  public void disable() {
    pluginManager.callEvent(new PluginDisableEvent(plugin));
    plugin.onDisable();
  }

  /** Runs one console line: a server command, or "[NAME] /command args". */
  public void run(String line) {
    String[] words = line.trim().split("\\s+");
    Player player = words.length > 1 ? getPlayer(words[1]) : null;
    switch (words[0]) {
      case "":
        return;
      case "join":
        // Unlike Bukkit, op status is lost on rejoin, since the saved copy never has it set.
        player = saved.remove(words[1].toLowerCase(Locale.ROOT));
        players.put(words[1].toLowerCase(Locale.ROOT), player != null ? player : new Player(words[1], new Location(world, 0, 64, 0)));
        return;
      case "quit":
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(words[1].toLowerCase(Locale.ROOT));
        // Saved as it is now: a later change to the old Player object is not kept.
        Player data = new Player(player.getName(), player.getLocation());
        data.getInventory().setContents(player.getInventory().getContents());
        data.getInventory().setArmorContents(player.getInventory().getArmorContents());
        saved.put(words[1].toLowerCase(Locale.ROOT), data);
        return;
      case "op":
        player.setOp(true);
        return;
      case "give":
        PlayerInventory inventory = player.getInventory();
        int slot = Arrays.asList(inventory.getContents()).indexOf(null);
        inventory.setItem(slot, new ItemStack(Material.getMaterial(Integer.parseInt(words[2])), Integer.parseInt(words[3])));
        return;
      case "tp":
        player.teleport(new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
        return;
      case "inv":
        System.out.println("[inv] " + player.getName() + " at " + player.getLocation());
        printItems(player.getName() + " slot ", player.getInventory().getContents(), null);
        printItems(player.getName() + " ", player.getInventory().getArmorContents(), ARMOR);
        return;
      case "wait":
        scheduler.tick(Math.round(Double.parseDouble(words[1]) * 20));
        return;
      default:
        dispatch(words);
    }
  }

  private void printItems(String prefix, ItemStack[] items, String[] names) {
    for (int i = 0; i < items.length; i++) {
      if (items[i] != null) {
        System.out.println("[inv] " + prefix + (names == null ? String.valueOf(i) : names[i]) + ": " + items[i]);
      }
    }
  }

  private void dispatch(String[] words) {
    int at = words[0].startsWith("/") ? 0 : 1;
    CommandSender sender = at == 0 ? console : getPlayer(words[0]);
    if (sender == null || words.length <= at || !words[at].startsWith("/")) {
      console.sendMessage("Unknown line: " + String.join(" ", words));
      return;
    }
    String label = words[at].substring(1);
    PluginCommand command = plugin.getCommand(label);
    if (command == null) {
      sender.sendMessage("Unknown command. Type \"/help\" for help.");
    } else {
      command.execute(sender, label, Arrays.copyOfRange(words, at + 1, words.length));
    }
  }

  /** Enables the plug-in, runs standard input's lines until "stop" or its end, then disables it. */
  public static void main(String[] args) throws Exception {
    System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
    Server server = Bukkit.getServer();
    server.enable();
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
    for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
      try {
        server.run(line);
      } catch (RuntimeException exception) {
        exception.printStackTrace();
      }
    }
    server.disable();
  }
}
