// Stand-in for Bukkit's Material (stubs/, see README): the blocks the plug-in places.
package org.bukkit;

import java.util.Locale;

public enum Material {
    /**
     * Others give null, unlike Bukkit.
     */
    AIR, OAK_SIGN, OAK_WALL_SIGN, REDSTONE_TORCH, REDSTONE_WALL_TORCH;

    /** The material of that name, with or without minecraft:, or null. */
    public static Material matchMaterial(String name) {
        String key = name.toUpperCase(Locale.ROOT).replaceFirst("^MINECRAFT:", "");
        for (Material material : values()) {
            if (material.name().equals(key)) {
                return material;
            }
        }
        return null;
    }
}
