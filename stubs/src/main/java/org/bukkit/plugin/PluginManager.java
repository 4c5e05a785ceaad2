/*
 * Calls listeners' matching @EventHandler methods, rethrowing a handler's exception wrapped;
 * Bukkit logs it and goes on.
 */
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for Bukkit's PluginManager: hands each event to the @EventHandler methods that take it. */
public class PluginManager {
  private final List<Listener> listeners = new ArrayList<>();

  public void registerEvents(Listener listener, JavaPlugin plugin) {
    listeners.add(listener);
  }

  /** What HandlerList.unregisterAll asks of this stand-in. */
  public void unregisterEvents(Listener listener) {
    listeners.remove(listener);
  }

  public void callEvent(Object event) {
    for (Listener listener : new ArrayList<>(listeners)) {
      for (Method method : listener.getClass().getDeclaredMethods()) {
        if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
          method.setAccessible(true);
          try {
            method.invoke(listener, event);
          } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException(exception);
          }
        }
      }
    }
  }
}
