package org.bukkit;

import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.entity.Player;

/** Stand-in for Bukkit's static entry point: hands on to the one stand-in Server. */
public final class Bukkit {
  private static Server server = new Server();
  private static final Logger logger = Logger.getLogger("Minecraft");

  static {
    logger.setUseParentHandlers(false);
    logger.addHandler(new Handler() {
      public void publish(LogRecord record) {
        System.out.println("[" + record.getLevel() + "] " + record.getMessage());
      }
      public void flush() {}
      public void close() {}
    });
  }

  private Bukkit() {}

  public static Server getServer() {
    return server;
  }

  /** Unlike the real one, this may replace a server that is already set: a test starts afresh. */
  public static void setServer(Server next) {
    server = next;
  }

  public static Player getPlayer(String name) {
    return server.getPlayer(name);
  }

  public static Logger getLogger() {
    return logger;
  }
}
