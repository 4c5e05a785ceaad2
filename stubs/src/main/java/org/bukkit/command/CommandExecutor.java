package org.bukkit.command;

/** Stand-in for Bukkit's CommandExecutor: what a plug-in's command runs. */
public interface CommandExecutor {
  boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
