/*
 * Lets a player challenge another online player by name. The target must not already have an entry
 * under "Spieler.<name>" in the temp data. If it doesn't, gpi records the pair and the target is
 * told who challenged them and how many seconds they have to accept. Command_Reqaccept later reads
 * the stored pair.
 */
package me.quataro.battlewithme.commands;

import me.quataro.battlewithme.other.BattleWithMe;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Command_Req
  implements CommandExecutor
{
  public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args)
  {
    if (cmd.getName().equalsIgnoreCase("req")) {
      if (cs instanceof Player) {
        if (cs.hasPermission("req.execute")) {
          if (args.length == 0) {
            // A bare /req with no name gets the usage template.
            cs.sendMessage(ChatColor.translateAlternateColorCodes('&', BattleWithMe.getInstance().msyml.getString("Nachrichten.TooManyArgs")));
          } else if (args.length == 1) {
            // Bukkit resolves the typed name against online players and gives null when none
            // matches, so offline players cannot be challenged.
            Player requested = Bukkit.getPlayer(args[0]);
            Player requester = (Player)cs;
            if (requested == null) {
              String message = ChatColor.translateAlternateColorCodes('&', BattleWithMe.getInstance().msyml.getString("Nachrichten.NoPlayerFound"));
              // The %np placeholder echoes the name exactly as typed, not a resolved name.
              message = message.replace("%np", args[0]);
              cs.sendMessage(message);
              requester.playSound(requester.getLocation(), Sound.NOTE_BASS, 1.0F, 1.0F);
            }
            else if (!BattleWithMe.getInstance().temp.contains("Spieler." + requested.getName())) {
              // Argument order is target first, then challenger.
              BattleWithMe.getInstance().gpi.addPlayersRequester(requested, requester);
              String message = ChatColor.translateAlternateColorCodes('&', BattleWithMe.getInstance().msyml.getString("Nachrichten.Requested"));
              // replaceAll matches "%p" and "%s" as regular expressions, which here match
              // literally. The replacement text, though, is parsed for '$' and '\'.
              message = message.replaceAll("%p", requester.getName());
              // AcceptTime comes from settings and defaults to 30 when onEnable first writes the
              // file. If the key is missing, getInt yields 0.
              message = message.replaceAll("%s", String.valueOf(BattleWithMe.getInstance().syml.getInt("Einstellungen.AcceptTime")));
              requested.sendMessage(message);
            } else {
              cs.sendMessage(net.md_5.bungee.api.ChatColor.translateAlternateColorCodes('&', BattleWithMe.getInstance().msyml.getString("Nachrichten.IsCurrentlyRequested")));
              requester.playSound(requester.getLocation(), Sound.NOTE_BASS, 1.0F, 1.0F);
            }
          } else if (args.length >= 1) {
            cs.sendMessage(ChatColor.translateAlternateColorCodes('&', BattleWithMe.getInstance().msyml.getString("Nachrichten.TooManyArgs")));
          }
        } else cs.sendMessage(ChatColor.translateAlternateColorCodes('&', BattleWithMe.getInstance().msyml.getString("Nachrichten.NoPermissions")));
      }
      else cs.sendMessage(ChatColor.translateAlternateColorCodes('&', BattleWithMe.getInstance().msyml.getString("Nachrichten.MustBeAPlayer")));
    }
    return false;
  }
}
