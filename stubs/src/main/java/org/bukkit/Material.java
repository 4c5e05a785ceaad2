package org.bukkit;

/** Stand-in for Bukkit's Material: the items of the default kit and a few to give, by old item id. */
public enum Material {
  BOW(261), ARROW(262), IRON_SWORD(267), DIAMOND_SWORD(276), BREAD(297),
  LEATHER_HELMET(298), LEATHER_CHESTPLATE(299), LEATHER_LEGGINGS(300), LEATHER_BOOTS(301);

  private final int id;

  Material(int id) {
    this.id = id;
  }

  /** Null for an id that no material has. */
  public static Material getMaterial(int id) {
    for (Material material : values()) {
      if (material.id == id) {
        return material;
      }
    }
    return null;
  }
}
