// Stand-in for Bukkit's BlockData (stubs/, see README).
package org.bukkit.block.data;

import org.bukkit.Material;

public interface BlockData {
    Material getMaterial();

    String getAsString();
}
