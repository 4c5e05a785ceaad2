/*
 * Handles the bwm command for players and the console. With no arguments it prints an author line.
 * With "turnon" or "turnoff" it flips the shared enabled flag on the plugin singleton and writes
 * the same value to the settings file, so onEnable restores it after a restart. Permission and
 * sender errors use templates from the messages configuration.
 */
package me.quataro.battlewithme.commands;

import java.io.IOException;

import me.quataro.battlewithme.other.BattleWithMe;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public class Command_BWM
  implements CommandExecutor
{
  public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args)
  {
    if (cmd.getName().equalsIgnoreCase("bwm"))
      if (cs instanceof Player || cs instanceof ConsoleCommandSender) {
        // The base permission is checked first. Each subcommand then needs its own permission as
        // well, and when that one is missing nothing at all is sent back.
        if (cs.hasPermission("bwm.execute")) {
          if (args.length == 0) {
            cs.sendMessage("§eDieses Plugin wurde von §bBeispielautor programmiert.");
          } else if (args.length == 1) {
            if (args[0].equalsIgnoreCase("turnon")) {
              if (cs.hasPermission("bwm.turnon.execute")) {
                // Command_Reqaccept reads this in-memory flag, so the change takes effect at once.
                // The save below only matters for the next enable.
                BattleWithMe.getInstance().isenabled = true;
                cs.sendMessage("§aDu hast das Plugin aktiviert.");
                try {
                  // The key must match the one onEnable reads, or the toggle would not survive a
                  // restart.
                  BattleWithMe.getInstance().syml.set("Einstellungen.IsEnabled", true);
                  BattleWithMe.getInstance().syml.save(BattleWithMe.getInstance().settings);
                } catch (IOException exception) {
                  exception.printStackTrace();
                }
              }
            } else if (args[0].equalsIgnoreCase("turnoff")) {
              if (cs.hasPermission("bwm.turnoff.execute")) {
                BattleWithMe.getInstance().isenabled = false;
                cs.sendMessage("§cDu hast das Plugin deaktiviert.");
                cs.sendMessage("§cNun kann man nicht mehr kämpfen.");
                try {
                  BattleWithMe.getInstance().syml.set("Einstellungen.IsEnabled", false);
                  BattleWithMe.getInstance().syml.save(BattleWithMe.getInstance().settings);
                } catch (IOException exception) {
                  exception.printStackTrace();
                }
              }
            }
          }
        }
        else cs.sendMessage(ChatColor.translateAlternateColorCodes('&', BattleWithMe.getInstance().msyml.getString("Nachrichten.NoPermissions")));
      }
      else
        cs.sendMessage(ChatColor.translateAlternateColorCodes('&', BattleWithMe.getInstance().msyml.getString("Nachrichten.MustBeAPlayer")));
    // Every path returns false, including the successful ones. Bukkit treats that as an unhandled
    // command and may also send the usage text registered for it.
    return false;
  }
}
