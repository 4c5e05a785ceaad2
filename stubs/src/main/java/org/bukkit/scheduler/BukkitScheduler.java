package org.bukkit.scheduler;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for Bukkit's scheduler: a clock in ticks that the server moves on, and due tasks run. */
public class BukkitScheduler {
  private final Map<Integer, Entry<Long, Runnable>> tasks = new LinkedHashMap<>();
  private long clock;
  private int lastId;

  public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
    tasks.put(++lastId, new SimpleEntry<>(clock + delay, task));
    return lastId;
  }

  public void cancelTask(int taskId) {
    tasks.remove(taskId);
  }

  /** Moves the clock on tick by tick and runs each task in the tick it is due. */
  public void tick(long ticks) {
    for (long end = clock + ticks; clock < end; ) {
      clock++;
      for (Entry<Integer, Entry<Long, Runnable>> task : new ArrayList<>(tasks.entrySet())) {
        if (task.getValue().getKey() <= clock && tasks.remove(task.getKey()) != null) {
          task.getValue().getValue().run();
        }
      }
    }
  }
}
