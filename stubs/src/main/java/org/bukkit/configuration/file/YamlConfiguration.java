/*
 * Holds nested LinkedHashMaps read and written with snakeyaml; a dotted path steps through them.
 */
package org.bukkit.configuration.file;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/**
 * Stand-in for Bukkit's YamlConfiguration: nested sections addressed by dotted paths, read and
 * written through snakeyaml, with the header kept as leading '#' lines.
 */
public class YamlConfiguration {
  private Map<String, Object> root = new LinkedHashMap<>();
  private String header;

  public class Options {
    public Options header(String text) {
      header = text;
      return this;
    }
  }

  /** A missing, empty or unreadable file gives an empty configuration. */
  public static YamlConfiguration loadConfiguration(File file) {
    YamlConfiguration config = new YamlConfiguration();
    if (file.isFile()) {
      try {
        config.load(file);
      } catch (IOException | InvalidConfigurationException exception) {
        Bukkit.getLogger().log(Level.SEVERE, "Cannot load " + file, exception);
      }
    }
    return config;
  }

  @SuppressWarnings("unchecked")
  public void load(File file) throws IOException, InvalidConfigurationException {
    String text = new String(Files.readAllBytes(file.toPath()), UTF_8);
    Object data;
    try {
      data = new Yaml().load(text);
    } catch (YAMLException exception) {
      throw new InvalidConfigurationException(exception.getMessage());
    }
    if (data != null && !(data instanceof Map)) {
      throw new InvalidConfigurationException("The top level of " + file + " is not a map");
    }
    root = data == null ? new LinkedHashMap<String, Object>() : (Map<String, Object>) data;
    StringBuilder comments = new StringBuilder();
    for (String line : text.split("\r?\n")) {
      if (!line.startsWith("#")) {
        break;
      }
      comments.append(comments.length() == 0 ? "" : "\n").append(line.replaceFirst("^# ?", ""));
    }
    header = comments.length() == 0 ? null : comments.toString();
  }

  /**
   * Unlike Bukkit's FileConfiguration.save, this does not create missing parent folders, so the
   * file's folder must already exist.
   */
  public void save(File file) throws IOException {
    StringBuilder text = new StringBuilder();
    if (header != null) {
      for (String line : header.split("\n")) {
        text.append("# ").append(line).append('\n');
      }
    }
    if (!root.isEmpty()) {
      DumperOptions options = new DumperOptions();
      options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
      text.append(new Yaml(options).dump(root));
    }
    Files.write(file.toPath(), text.toString().getBytes(UTF_8));
  }

  public Options options() {
    return new Options();
  }

  /** Makes the sections that a dotted path names; a null value removes the key. */
  @SuppressWarnings("unchecked")
  public void set(String path, Object value) {
    String[] keys = path.split("\\.");
    Map<String, Object> section = root;
    for (int i = 0; i < keys.length - 1; i++) {
      Object child = section.get(keys[i]);
      if (!(child instanceof Map)) {
        if (value == null) {
          return;
        }
        child = new LinkedHashMap<String, Object>();
        section.put(keys[i], child);
      }
      section = (Map<String, Object>) child;
    }
    if (value == null) {
      section.remove(keys[keys.length - 1]);
    } else {
      section.put(keys[keys.length - 1], value);
    }
  }

  private Object get(String path) {
    Object node = root;
    for (String key : path.split("\\.")) {
      if (!(node instanceof Map)) {
        return null;
      }
      node = ((Map<?, ?>) node).get(key);
    }
    return node;
  }

  public boolean contains(String path) {
    return get(path) != null;
  }

  public String getString(String path) {
    Object value = get(path);
    return value == null ? null : value.toString();
  }

  /**
   * No defaults back any getter here, unlike Bukkit's MemorySection, where a missing value falls
   * back to added defaults.
   */
  public int getInt(String path) {
    Object value = get(path);
    return value instanceof Number ? ((Number) value).intValue() : 0;
  }

  public boolean getBoolean(String path, boolean fallback) {
    Object value = get(path);
    return value instanceof Boolean ? (Boolean) value : fallback;
  }
}
