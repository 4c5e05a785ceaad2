package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/** Stand-in for Bukkit's ItemStack: a material, an amount and a display name. */
public class ItemStack {
  private final Material type;
  private final int amount;
  private String displayName;

  public ItemStack(Material type, int amount) {
    this.type = Objects.requireNonNull(type, "Material cannot be null");
    this.amount = amount;
  }

  /** A copy: a change to it counts once it is set back with setItemMeta. */
  public ItemMeta getItemMeta() {
    return new ItemMeta(displayName);
  }

  public boolean setItemMeta(ItemMeta meta) {
    displayName = meta.getDisplayName();
    return true;
  }

  public String toString() {
    return amount + " " + type + (displayName == null ? "" : " \"" + displayName + "\"");
  }
}
