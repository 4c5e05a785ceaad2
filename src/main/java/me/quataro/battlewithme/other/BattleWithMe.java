/*
 * Main plugin class. It owns three YAML files, settings, messages and temp, which are loaded when
 * the object is built. On the first enable it creates the missing files with defaults, registers
 * the three command executors and restores the enabled flag from settings. The command classes
 * reach all shared state through the static instance: the flag, the configurations, gpi and fm.
 * getInstance stays null until onEnable runs, and onDisable deletes the temp file.
 */
package me.quataro.battlewithme.other;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import me.quataro.battlewithme.commands.Command_BWM;
import me.quataro.battlewithme.commands.Command_Req;
import me.quataro.battlewithme.commands.Command_Reqaccept;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class BattleWithMe extends JavaPlugin
{
  public File folder = getDataFolder();
  public File settings = new File(getDataFolder().getPath() + "//settings.yml");
  public File messages = new File(getDataFolder().getPath() + "//messages.yml");
  public File tempfile = new File(getDataFolder().getPath() + "//temp.yml");
  /**
   * These loads run during construction. A file that does not exist yet yields an empty
   * configuration, which onEnable then fills in and saves.
   */
  public YamlConfiguration syml = YamlConfiguration.loadConfiguration(this.settings);
  public YamlConfiguration msyml = YamlConfiguration.loadConfiguration(this.messages);
  public YamlConfiguration temp = YamlConfiguration.loadConfiguration(this.tempfile);

  /**
   * Starts false and is set from settings at the end of onEnable. After that, only Command_BWM and
   * onDisable change it.
   */
  public boolean isenabled = false;
  public ArrayList<Player> inarena1 = new ArrayList<>();
  public ArrayList<Player> inarena2 = new ArrayList<>();
  /**
   * Assigned only in onEnable. Every getInstance call made before then returns null.
   */
  private static BattleWithMe instance;
  /**
   * gpi and fm are created together with the plugin and shared by every command through
   * getInstance.
   */
  public GetPlayerInfos gpi = new GetPlayerInfos();
  public FightModus fm = new FightModus();

  public void onEnable() {
    // Assigned first, so that anything reaching getInstance during the rest of enabling sees this
    // plugin.
    instance = this;
    if (!this.folder.exists()) {
      getDataFolder().mkdir();
      Bukkit.getLogger().info("BattleWithMe! Der Ordner BattleWithMe in Ordner plugins wurde erstellt.");
    }
    // Defaults are written only when the file is absent. An existing settings file is never
    // updated, so keys added here later will not appear in older files.
    if (!this.settings.exists()) {
      try {
        Bukkit.getLogger().info("BattleWithMe! Erstelle Datei settings.yml in Ordner BattleWithMe");
        this.settings.createNewFile();
        this.syml.options().header("BattleWithMe version 2.0.0");
        this.syml.set("Einstellungen.IsEnabled", true);
        this.syml.set("Einstellungen.AcceptTime", 30);
        // The Item-ID, Item-Name and Item-Amount triples below are stored exactly as written. The
        // names use '&' color codes.
        this.syml.set("Einstellungen.GameTime", 300);
        this.syml.set("Einstellungen.ItemInFirstSlot.Item-ID", 267);
        this.syml.set("Einstellungen.ItemInFirstSlot.Item-Name", "&fEisenschwert");
        this.syml.set("Einstellungen.ItemInFirstSlot.Item-Amount", 1);
        this.syml.set("Einstellungen.ItemInSecondSlot.Item-ID", 261);
        this.syml.set("Einstellungen.ItemInSecondSlot.Item-Name", "&7Bogen");
        this.syml.set("Einstellungen.ItemInSecondSlot.Item-Amount", 1);
        this.syml.set("Einstellungen.ItemInThirdSlot.Item-ID", 262);
        this.syml.set("Einstellungen.ItemInThirdSlot.Item-Name", "&9Pfeile");
        this.syml.set("Einstellungen.ItemInThirdSlot.Item-Amount", 64);
        this.syml.set("Einstellungen.Helmet.Item-ID", 298);
        this.syml.set("Einstellungen.Helmet.Item-Name", "&1Helm");
        this.syml.set("Einstellungen.Helmet.Item-Amount", 1);
        this.syml.set("Einstellungen.Chestplate.Item-ID", 299);
        this.syml.set("Einstellungen.Chestplate.Item-Name", "&7Brustplatte");
        this.syml.set("Einstellungen.Chestplate.Item-Amount", 1);
        this.syml.set("Einstellungen.Leggings.Item-ID", 300);
        this.syml.set("Einstellungen.Leggings.Item-Name", "&7Hose");
        this.syml.set("Einstellungen.Leggings.Item-Amount", 1);
        this.syml.set("Einstellungen.Boots.Item-ID", 301);
        this.syml.set("Einstellungen.Boots.Item-Name", "&7Schuhe");
        this.syml.set("Einstellungen.Boots.Item-Amount", 1);
        // Reloading right after saving makes the in-memory configuration reflect what was actually
        // written to disk.
        this.syml.save(this.settings);
        this.syml.load(this.settings);
      }
      catch (IOException exception) {
        exception.printStackTrace();
      }
      catch (InvalidConfigurationException exception) {
        exception.printStackTrace();
      }
    }
    if (!this.messages.exists()) {
      try {
        Bukkit.getLogger().info("BattleWithMe! Erstelle Datei messages.yml in Ordner BattleWithMe");
        this.messages.createNewFile();
        this.msyml.options().header("BattleWithMe version 2.0.0");
        // The commands translate the '&' codes in these templates. The %p, %s and %np placeholders
        // are filled by Command_Req and Command_Reqaccept.
        this.msyml.set("Nachrichten.IsDisabled", "&2[&aBattleWithMe&2] &4Derzeit können keine Kämpfe geführt werden!");
        this.msyml.set("Nachrichten.MustBeAPlayer", "&2[&aBattleWithMe&2] &cDazu musst Du ein Spieler sein!");
        this.msyml.set("Nachrichten.NoPermissions", "&2[&aBattleWithMe&2] &cDazu hast Du keine Rechte.");
        this.msyml.set("Nachrichten.TooManyArgs", "&2[&aBattleWithMe&2] &cRichtige Benutzung: &e/req <Name>");
        this.msyml.set("Nachrichten.TooManyArgs2", "&2[&aBattleWithMe&2] &cRichtige Benutzung: &e/reqaccept <Name>");
        this.msyml.set("Nachrichten.Requested", "&2[&aBattleWithMe&2] &eDu wurdest von &a%p &eherausgefordert. &cDu hast %s &cSekunden Zeit zum annehmen. &c/reqaccept <Name>");
        this.msyml.set("Nachrichten.NoPlayerFound", "&2[&aBattleWithMe&2] &cEs konnte kein Spieler gefunden werden: &e%np");
        this.msyml.set("Nachrichten.NotRequested", "&2[&aBattleWithMe&2] &cDer eingegebene Spieler hat dich nicht herausgefordert.");
        this.msyml.set("Nachrichten.YourRequestIsAccept", "&2[&aBattleWithMe&2] &eDeine Herausforderung wurde &aangenommen&e.");
        this.msyml.set("Nachrichten.IsCurrentlyRequested", "&2[&aBattleWithMe&2] &cDieser Spieler ist bereits herausgefordert worden.");
        this.msyml.set("Nachrichten.GameIsEnding", "&2[&aBattleWithMe&2] &eDas Spiel ist nun vorbei. Gebe Inventar-Content wieder zurück.");
        this.msyml.save(this.messages);
        this.msyml.load(this.messages);
      }
      catch (IOException exception) {
        exception.printStackTrace();
      }
      catch (InvalidConfigurationException exception) {
        exception.printStackTrace();
      }
    }
    if (!this.tempfile.exists()) {
      try {
        // The temp file is only created empty here. gpi fills it with pending challenges, and
        // onDisable deletes it again.
        Bukkit.getLogger().info("BattleWithMe! Erstelle Datei temp.yml in Ordner BattleWithMe !! Temporaere Dateien werden bei einem Stop geloescht");
        this.tempfile.createNewFile();
      }
      catch (IOException exception) {
        exception.printStackTrace();
      }
    }
    // Each of these names must be declared in the plugin description, because getCommand returns
    // null for an unknown command.
    getCommand("req").setExecutor(new Command_Req());
    getCommand("reqaccept").setExecutor(new Command_Reqaccept());
    getCommand("bwm").setExecutor(new Command_BWM());
    // Absent keys default to true, so battles are enabled when settings lacks the flag.
    if (this.syml.getBoolean("Einstellungen.IsEnabled", true))
      this.isenabled = true;
    else {
      this.isenabled = false;
    }
    Bukkit.getLogger().info("BattleWithMe! Das Plugin wurde aktiviert.");
  }

  public void onDisable() {
    Bukkit.getLogger().info("BattleWithMe! Loesche Datei temp.yml in Ordner BattleWithMe");
    // Deleting the temp file means pending challenges never survive a stop or restart.
    getInstance().gpi.removeTempFile();
    this.isenabled = false;
    Bukkit.getLogger().info("BattleWithMe! Das Plugin wurde deaktiviert.");
  }

  /**
   * The single access point for the command classes. It returns null before onEnable has run.
   */
  public static BattleWithMe getInstance() {
    return instance;
  }
}
