/*
 * Keeps per-player requester names in the plugin's temp YAML config under
 * "Spieler.<name>.Requester". Every write saves the config to the temp file, and an IOException is
 * printed rather than thrown.
 */
package me.quataro.battlewithme.other;

import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class GetPlayerInfos {
	private static GetPlayerInfos instance;
	public GetPlayerInfos(){
		instance = this;
	}
	
	@SuppressWarnings("deprecation")
	public void addPlayersRequester(Player requested, Player requester) {
		// Entries are keyed by player name, not UUID, so the lookup only works while the name
		// stays the same.
		BattleWithMe.getInstance().temp.set("Spieler." + requested.getName() + ".Requester", requester.getName());
		try {
			BattleWithMe.getInstance().temp.save(BattleWithMe.getInstance().tempfile);
		} catch (IOException exception) {
			exception.printStackTrace();
		}
	}
	
	public Player getPlayersRequester(Player player) {
		// Returns null when no name is stored or no online player has the stored name.
		String name = BattleWithMe.getInstance().temp.getString("Spieler." + player.getName() + ".Requester");
		return name == null ? null : Bukkit.getPlayer(name);
	}
	
	public void removeTempFileData(Player player) {
		// Setting the whole section to null removes the Requester value and anything else stored
		// for that player.
		BattleWithMe.getInstance().temp.set("Spieler." + player.getName(), null);
		try {
			BattleWithMe.getInstance().temp.save(BattleWithMe.getInstance().tempfile);
		} catch (IOException exception) {
			exception.printStackTrace();
		}
	}

	public void removeTempFile() {
		// Deletes only the file on disk; the loaded temp config stays in memory unchanged.
		BattleWithMe.getInstance().tempfile.delete();
	}
	
	public static GetPlayerInfos getInstance(){
		return instance;
	}
}
