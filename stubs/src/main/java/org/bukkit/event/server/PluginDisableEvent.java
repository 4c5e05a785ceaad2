package org.bukkit.event.server;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for Bukkit's PluginDisableEvent: sent before the plug-in's onDisable. */
public class PluginDisableEvent {
  private final JavaPlugin plugin;

  public PluginDisableEvent(JavaPlugin plugin) {
    this.plugin = plugin;
  }

  public JavaPlugin getPlugin() {
    return plugin;
  }
}
