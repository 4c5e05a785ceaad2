package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

/** Stand-in for Bukkit's Player: prints what it is sent and hears, with its name in front. */
public class Player implements CommandSender {
  private final String name;
  private final UUID uniqueId = UUID.randomUUID();
  private final PlayerInventory inventory = new PlayerInventory();
  private Location location;
  private boolean op;

  public Player(String name, Location location) {
    this.name = name;
    this.location = location;
  }

  public String getName() {
    return name;
  }

  public UUID getUniqueId() {
    return uniqueId;
  }

  public Location getLocation() {
    return location;
  }

  public boolean teleport(Location location) {
    this.location = location;
    return true;
  }

  public void playSound(Location location, Sound sound, float volume, float pitch) {
    System.out.println(name + " hears " + sound);
  }

  public PlayerInventory getInventory() {
    return inventory;
  }

  public void sendMessage(String message) {
    System.out.println(name + ": " + message);
  }

  public void setOp(boolean op) {
    this.op = op;
  }

  /** An operator holds every node; anyone else the nodes that plugin.yml gives by default. */
  public boolean hasPermission(String node) {
    return op || Bukkit.getServer().isDefaultPermission(node);
  }
}
