/*
 * Drives the BattleWithMe plug-in end to end through the stub Server. Before each test, the
 * plug-in's data folder is wiped, System.out is pointed at a buffer and a fresh server enables the
 * plug-in. Each test then feeds console lines through run and matches the printed messages, sounds
 * and inventory lines as plain strings. It also reads the YAML files the plug-in saved. Expected
 * texts come from messages.yml through message, so they track the stored wording.
 */
package me.quataro.battlewithme;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import me.quataro.battlewithme.other.BattleWithMe;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Runs the plug-in in the stand-in server, whose working folder surefire puts under target/. */
class BattleWithMeTest {
  /**
   * Kept so restore can put back the real console stream after each test redirects it.
   */
  private static final PrintStream STDOUT = System.out;
  /**
   * Must match the folder JavaPlugin derives from plugin.yml's name, or file reads here find
   * nothing and return empty configurations.
   */
  private static final File DATA = new File("plugins/BattleWithMe");
  /**
   * Collects everything printed during a test; run resets it so each call returns only its own
   * output.
   */
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();
  private Server server;
  /**
   * Replaced by each enable, so after a re-enable it refers to the new instance.
   */
  private BattleWithMe plugin;

  @BeforeEach
  void start() throws Exception {
    // Walking in reverse order deletes a folder's files before the folder itself, since
    // File.delete fails on a non-empty directory; this makes enable write the defaults afresh.
    if (DATA.exists()) {
      try (Stream<Path> files = Files.walk(DATA.toPath())) {
        files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
      }
    }
    // Redirected before enable so start-up output is caught too; autoflush shows each println at
    // once, and UTF-8 keeps the § colour signs intact for comparison.
    System.setOut(new PrintStream(out, true, "UTF-8"));
    enable();
  }

  @AfterEach
  void restore() {
    // Without this, output after the test, such as JUnit's report, would go into a buffer nobody
    // reads.
    System.setOut(STDOUT);
  }

  private void enable() throws Exception {
    // The server must be set before enable, because JavaPlugin's constructor reads the description
    // through Bukkit.getServer; a new Server also drops the old players, tasks and listeners.
    Bukkit.setServer(server = new Server());
    plugin = (BattleWithMe) server.enable();
  }

  /**
   * Returns only what the given lines print, in the order they ran.
   */
  private String run(String... lines) throws Exception {
    out.reset();
    for (String line : lines) {
      server.run(line);
    }
    return out.toString("UTF-8");
  }

  /**
   * Reads from disk on every call, so a test sees what the plug-in last saved.
   */
  private static YamlConfiguration file(String name) {
    return YamlConfiguration.loadConfiguration(new File(DATA, name));
  }

  private String message(String key) {
    // Builds the expected text as players get it: the raw messages.yml entry with & codes turned
    // into § codes.
    return ChatColor.translateAlternateColorCodes('&', plugin.msyml.getString("Nachrichten." + key));
  }

  @Test
  void enableWritesDefaultsRegistersCommandsAndKeepsEditedFiles() throws Exception {
    assertEquals(300, file("settings.yml").getInt("Einstellungen.GameTime"));
    assertEquals(301, file("settings.yml").getInt("Einstellungen.Boots.Item-ID"));
    assertTrue(file("messages.yml").getString("Nachrichten.NoPermissions").contains("keine Rechte"));
    assertTrue(new File(DATA, "temp.yml").isFile());
    // The console is refused for req and reqaccept, which come first, so the output must begin
    // with two refusals; bwm still answers the console, which holds every permission.
    String said = run("/req Alex", "/reqaccept Alex", "/bwm");
    String refused = "CONSOLE: " + message("MustBeAPlayer") + "\n";
    assertTrue(said.startsWith(refused + refused));
    assertTrue(said.contains("CONSOLE: §eDieses Plugin wurde von §bBeispielautor programmiert."));

    // Both files are edited on disk before a disable and re-enable, showing that onEnable keeps
    // existing files instead of rewriting defaults.
    YamlConfiguration settings = file("settings.yml");
    settings.set("Einstellungen.IsEnabled", false);
    settings.save(new File(DATA, "settings.yml"));
    YamlConfiguration messages = file("messages.yml");
    messages.set("Nachrichten.NoPermissions", "&cNein.");
    messages.save(new File(DATA, "messages.yml"));
    plugin.onDisable();
    enable();
    assertFalse(plugin.isenabled);
    // Alex is not op, so /bwm refuses him with the edited NoPermissions text.
    assertTrue(run("join Alex", "Alex /bwm").contains("Alex: §cNein."));
  }

  @Test
  void bwmShowsTheAuthorToOperatorsOnly() throws Exception {
    String said = run("join Alex", "join Steve", "op Alex", "Alex /bwm", "Steve /bwm");
    assertTrue(said.contains("Alex: §eDieses Plugin wurde von §bBeispielautor programmiert."));
    assertTrue(said.contains("Steve: " + message("NoPermissions")));
  }

  @Test
  void bwmTurnsFightsOffAndOnInSettings() throws Exception {
    run("join Alex", "op Alex", "Alex /bwm turnoff");
    assertFalse(plugin.isenabled);
    // The fallback is the opposite of the expected value, so a missing key fails instead of
    // passing by default.
    assertFalse(file("settings.yml").getBoolean("Einstellungen.IsEnabled", true));
    run("Alex /bwm turnon");
    assertTrue(plugin.isenabled);
    assertTrue(file("settings.yml").getBoolean("Einstellungen.IsEnabled", false));
  }

  @Test
  void reqStoresTheChallengeAndTellsTheChallenged() throws Exception {
    String said = run("join Alex", "join Steve", "Alex /req Steve");
    // temp.yml is keyed by the challenged player and records who challenged them.
    assertEquals("Alex", file("temp.yml").getString("Spieler.Steve.Requester"));
    assertTrue(said.contains("Steve: §2[§aBattleWithMe§2] §eDu wurdest von §aAlex §eherausgefordert. §cDu hast 30 §cSekunden"));
  }

  @Test
  void reqacceptGivesTheKitAndGivesBackItemsAndPlacesAfterGameTime() throws Exception {
    // Alex gets a diamond sword and Steve is moved to 5 70 5 beforehand, so the end of the fight
    // can be checked for giving back both items and places.
    run("join Alex", "join Steve", "give Alex 276 1", "tp Steve 5 70 5", "Alex /req Steve");
    // The teleports after the kit move both fighters away, so the later position check proves
    // places are restored.
    String fight = run("Steve /reqaccept Alex", "inv Alex", "inv Steve", "tp Alex 9 64 9", "tp Steve 1 64 1");
    assertTrue(fight.contains("Alex: " + message("YourRequestIsAccept")));
    assertTrue(fight.contains("Alex hears EXPLODE") && fight.contains("Steve hears EXPLODE"));
    String[] kit = {"slot 0: 1 IRON_SWORD \"§fEisenschwert\"", "slot 1: 1 BOW \"§7Bogen\"", "slot 2: 64 ARROW \"§9Pfeile\"",
        "boots: 1 LEATHER_BOOTS \"§7Schuhe\"", "leggings: 1 LEATHER_LEGGINGS \"§7Hose\"",
        "chestplate: 1 LEATHER_CHESTPLATE \"§7Brustplatte\"", "helmet: 1 LEATHER_HELMET \"§1Helm\""};
    for (String piece : kit) {
      assertTrue(fight.contains("[inv] Alex " + piece) && fight.contains("[inv] Steve " + piece), piece);
    }
    // At 20 ticks a second, 299 seconds is 5980 ticks, 20 short of the 6000 that the default
    // GameTime of 300 needs, so the end must not have come yet.
    assertFalse(run("wait 299").contains("LEVEL_UP"));

    // The last second reaches 6000 ticks, when the end sound and message come.
    String after = run("wait 1", "inv Alex", "inv Steve");
    assertTrue(after.contains("Alex hears LEVEL_UP") && after.contains("Steve: " + message("GameIsEnding")));
    // The inventory lines must be the last output: Alex back at the join point 0 64 0 with only
    // his sword and no armour, Steve back at 5 70 5 with nothing.
    assertTrue(after.endsWith("[inv] Alex at world 0.0 64.0 0.0\n[inv] Alex slot 0: 1 DIAMOND_SWORD\n"
        + "[inv] Steve at world 5.0 70.0 5.0\n"), after);
    assertFalse(file("temp.yml").contains("Spieler.Steve"));

    // A fighter who quits, or a stop, ends the fight at once, before the server saves the players.
    String own = "[inv] Alex at world 0.0 64.0 0.0\n[inv] Alex slot 0: 1 DIAMOND_SWORD\n";
    // Alex quits mid-fight; the quit event must restore him before the server saves his copy, or
    // the copy would keep the kit and the arena place.
    run("Alex /req Steve", "Steve /reqaccept Alex", "tp Alex 9 64 9", "quit Alex", "join Alex");
    // The full 300 seconds afterwards must print nothing, so no end is left scheduled for the old
    // fight.
    assertEquals(own, run("inv Alex", "wait 300"));
    run("Alex /req Steve", "Steve /reqaccept Alex", "tp Alex 9 64 9");
    // disable sends PluginDisableEvent before onDisable, and Alex must be restored by the time it
    // returns.
    server.disable();
    assertEquals(own, run("inv Alex"));
  }

  @Test
  void disableDeletesTempOnlyAndClearsTheFlag() throws Exception {
    // temp.yml holds only fight state, so disabling removes it while the two edited files stay.
    plugin.onDisable();
    assertFalse(new File(DATA, "temp.yml").exists());
    assertTrue(new File(DATA, "settings.yml").exists() && new File(DATA, "messages.yml").exists());
    assertFalse(plugin.isenabled);
  }

  @Test
  void getPlayersRequesterGivesTheStoredOnlineRequester() throws Exception {
    run("join Alex", "join Steve", "Alex /req Steve");
    // Alex is online, so the stored name resolves to his very Player object; Alex was never
    // challenged, so his lookup gives null.
    assertSame(Bukkit.getPlayer("Alex"), plugin.gpi.getPlayersRequester(Bukkit.getPlayer("Steve")));
    assertNull(plugin.gpi.getPlayersRequester(Bukkit.getPlayer("Alex")));
  }

  @Test
  void reqRefusesBadNamesRepeatedChallengesAndTheConsole() throws Exception {
    // In order: no name and two names are usage errors, an offline name is refused, Alex's
    // challenge is stored, Bob's second challenge to Steve is refused, and the console is refused.
    String said = run("join Alex", "join Steve", "join Bob", "Alex /req", "Alex /req Steve Bob", "Alex /req nobody",
        "Alex /req Steve", "Bob /req Steve", "/req Steve");
    String usage = "Alex: " + message("TooManyArgs") + "\n";
    assertTrue(said.contains(usage + usage));
    assertTrue(said.contains("Alex: " + message("NoPlayerFound").replace("%np", "nobody") + "\nAlex hears NOTE_BASS"));
    assertTrue(said.contains("Bob: " + message("IsCurrentlyRequested") + "\nBob hears NOTE_BASS"));
    assertTrue(said.contains("CONSOLE: " + message("MustBeAPlayer")));
    // Bob's refused challenge did not overwrite Alex as Steve's requester.
    assertEquals("Alex", file("temp.yml").getString("Spieler.Steve.Requester"));
  }

  @Test
  void reqacceptRefusesOtherPlayersBadNamesAndDisabledFights() throws Exception {
    // Only Steve_2 challenged Alex; Steve is online but never challenged.
    run("join Alex", "join Steve", "join Steve_2", "Steve_2 /req Alex");
    String said = run("Alex /reqaccept", "Alex /reqaccept Steve Steve_2", "Alex /reqaccept Steve", "/reqaccept Steve_2");
    String usage = "Alex: " + message("TooManyArgs2") + "\n";
    assertTrue(said.startsWith(usage + usage));
    assertTrue(said.contains("Alex: " + message("NotRequested")));
    assertTrue(said.contains("CONSOLE: " + message("MustBeAPlayer")));
    // The fight-start sound must not play for any refused accept.
    assertFalse(said.contains("EXPLODE"));
    assertEquals("Steve_2", file("temp.yml").getString("Spieler.Alex.Requester"));

    // The console can turn fights off; a valid accept is then refused with IsDisabled.
    assertTrue(run("/bwm turnoff", "Alex /reqaccept Steve_2").contains("Alex: " + message("IsDisabled")));
    assertTrue(run("Alex /reqaccept nobody").contains("Alex: " + message("NoPlayerFound").replace("%np", "nobody")));
    // After these refused accepts, Alex's pending challenge is gone from temp.yml.
    assertFalse(file("temp.yml").contains("Spieler.Alex"));
  }
}
