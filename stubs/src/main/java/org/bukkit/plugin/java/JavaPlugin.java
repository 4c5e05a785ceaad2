package org.bukkit.plugin.java;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;

/**
 * Stand-in for Bukkit's JavaPlugin: its data folder plugins/NAME under the folder the server runs
 * in, and the commands that plugin.yml declares. Both are ready before the subclass's fields.
 */
public abstract class JavaPlugin {
  private final Map<String, Object> description = Bukkit.getServer().getDescription();
  private final File dataFolder = new File("plugins", String.valueOf(description.get("name")));
  private final Map<String, PluginCommand> commands = new HashMap<>();

  protected JavaPlugin() {
    Object declared = description.get("commands");
    if (declared instanceof Map) {
      for (Object name : ((Map<?, ?>) declared).keySet()) {
        commands.put(name.toString().toLowerCase(Locale.ROOT), new PluginCommand(name.toString()));
      }
    }
  }

  public File getDataFolder() {
    return dataFolder;
  }

  /** Null for a command that plugin.yml does not declare. */
  public PluginCommand getCommand(String name) {
    return commands.get(name.toLowerCase(Locale.ROOT));
  }

  public void onEnable() {}

  public void onDisable() {}
}
