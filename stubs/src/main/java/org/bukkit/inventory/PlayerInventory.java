/*
 * Getters return copies, so a change reaches the inventory only through a setter.
 */
package org.bukkit.inventory;

import java.util.Arrays;

/** Stand-in for Bukkit's PlayerInventory: 36 slots and the armour, boots first. */
public class PlayerInventory {
  private final ItemStack[] contents = new ItemStack[36];
  private final ItemStack[] armor = new ItemStack[4];

  public ItemStack[] getContents() {
    return contents.clone();
  }

  public ItemStack[] getArmorContents() {
    return armor.clone();
  }

  public void setItem(int slot, ItemStack item) {
    contents[slot] = item;
  }

  public void setHelmet(ItemStack item) {
    armor[3] = item;
  }

  public void setChestplate(ItemStack item) {
    armor[2] = item;
  }

  public void setLeggings(ItemStack item) {
    armor[1] = item;
  }

  public void setBoots(ItemStack item) {
    armor[0] = item;
  }

  public void clear() {
    Arrays.fill(contents, null);
  }

  public void setContents(ItemStack[] items) {
    System.arraycopy(items, 0, contents, 0, contents.length);
  }

  public void setArmorContents(ItemStack[] items) {
    System.arraycopy(items, 0, armor, 0, armor.length);
  }
}
