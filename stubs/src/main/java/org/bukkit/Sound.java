package org.bukkit;

/** Stand-in for Bukkit's Sound: the sounds that the plug-in plays. */
public enum Sound {
  NOTE_BASS, EXPLODE, LEVEL_UP
}
