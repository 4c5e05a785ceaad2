/*
 * The challenged player accepts a challenge by naming the challenger. The code checks that the
 * named player is online, that battles are enabled, and that the temp data stores that name as the
 * requester under the accepting player's entry. When everything matches, both players hear an
 * explosion and fm starts the fight. Any mismatch gets an error message and a bass note.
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

public class Command_Reqaccept
  implements CommandExecutor
{
  public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args)
  {
    if (cmd.getName().equalsIgnoreCase("reqaccept")) {
      if (cs instanceof Player) {
        if (cs.hasPermission("reqaccept.execute")) {
          if (args.length == 0) {
            cs.sendMessage(ChatColor.translateAlternateColorCodes('&', BattleWithMe.getInstance().msyml.getString("Nachrichten.TooManyArgs2")));
          } else if (args.length == 1) {
            // The roles are mirrored from Command_Req: the argument names the requester, and the
            // sender is the one who was challenged.
            Player requester = Bukkit.getPlayer(args[0]);
            Player requested = (Player)cs;
            if (requester == null) {
              String message = ChatColor.translateAlternateColorCodes('&', BattleWithMe.getInstance().msyml.getString("Nachrichten.NoPlayerFound"));
              message = message.replace("%np", args[0]);
              cs.sendMessage(message);
              requested.playSound(requested.getLocation(), Sound.NOTE_BASS, 1.0F, 1.0F);
              // When the named challenger is offline, the sender's temp entry is cleared through
              // gpi, so other players can challenge them again. This happens before the enabled
              // check, so it also runs while battles are disabled.
              BattleWithMe.getInstance().gpi.removeTempFileData(requested);
            }
            else if (BattleWithMe.getInstance().isenabled) {
              // no stored requester means this player was not challenged
              String storedRequester = BattleWithMe.getInstance().temp.getString("Spieler." + requested.getName() + ".Requester");
              // The name lookup ignores case, and getName then returns the player's actual name,
              // so the exact comparison still succeeds. For example, a stored "Alex" matches a
              // typed "alex". A null means no pending challenge, so this falls to NotRequested.
              if (storedRequester != null && storedRequester.equals(requester.getName())) {
                requester.sendMessage(ChatColor.translateAlternateColorCodes('&', BattleWithMe.getInstance().msyml.getString("Nachrichten.YourRequestIsAccept")));
                requested.playSound(requested.getLocation(), Sound.EXPLODE, 1.0F, 1.0F);
                requester.playSound(requester.getLocation(), Sound.EXPLODE, 1.0F, 1.0F);
                // The accepting player is passed first and the challenger second.
                BattleWithMe.getInstance().fm.sendToFightModus(requested, requester);
              } else {
                cs.sendMessage(ChatColor.translateAlternateColorCodes('&', BattleWithMe.getInstance().msyml.getString("Nachrichten.NotRequested")));
                requested.playSound(requested.getLocation(), Sound.NOTE_BASS, 1.0F, 1.0F);
              }
            }
            else cs.sendMessage(ChatColor.translateAlternateColorCodes('&', BattleWithMe.getInstance().msyml.getString("Nachrichten.IsDisabled"))); 
          }
          else {
            // Two or more arguments get the same usage template as none.
            cs.sendMessage(ChatColor.translateAlternateColorCodes('&', BattleWithMe.getInstance().msyml.getString("Nachrichten.TooManyArgs2")));
          }
        } else cs.sendMessage(ChatColor.translateAlternateColorCodes('&', BattleWithMe.getInstance().msyml.getString("Nachrichten.NoPermissions")));
      }
      else cs.sendMessage(ChatColor.translateAlternateColorCodes('&', BattleWithMe.getInstance().msyml.getString("Nachrichten.MustBeAPlayer")));
    }
    return false;
  }
}
