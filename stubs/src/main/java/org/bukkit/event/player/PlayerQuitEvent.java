package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** Stand-in for Bukkit's PlayerQuitEvent: sent while the leaving player is still online. */
public class PlayerQuitEvent {
  private final Player player;

  public PlayerQuitEvent(Player player) {
    this.player = player;
  }

  public Player getPlayer() {
    return player;
  }
}
