package org.bukkit.command;

/** Stand-in for Bukkit's console: prints what it is sent and holds every permission. */
public class ConsoleCommandSender implements CommandSender {
  public void sendMessage(String message) {
    System.out.println("CONSOLE: " + message);
  }

  public boolean hasPermission(String node) {
    return true;
  }
}
