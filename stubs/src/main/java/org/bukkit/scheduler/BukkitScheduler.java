package org.bukkit.scheduler;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map.Entry;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for Bukkit's scheduler: a clock in ticks that the server moves on, and due tasks run. */
public class BukkitScheduler {
  private final List<Entry<Long, Runnable>> tasks = new ArrayList<>();
  private long clock;
  private int lastId;

  public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
    tasks.add(new SimpleEntry<>(clock + delay, task));
    return ++lastId;
  }

  /** Moves the clock on tick by tick and runs each task in the tick it is due. */
  public void tick(long ticks) {
    for (long end = clock + ticks; clock < end; ) {
      clock++;
      for (Entry<Long, Runnable> task : new ArrayList<>(tasks)) {
        if (task.getKey() <= clock && tasks.remove(task)) {
          task.getValue().run();
        }
      }
    }
  }
}
