package org.bukkit.event;

import org.bukkit.Bukkit;

/** Stand-in for Bukkit's HandlerList: takes a listener off the server's plug-in manager. */
public class HandlerList {
  public static void unregisterAll(Listener listener) {
    Bukkit.getServer().getPluginManager().unregisterEvents(listener);
  }
}
