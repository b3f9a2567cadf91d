// Stand-in for Bukkit's WallSign block data (stubs/, see README).
package org.bukkit.block.data.type;

import org.bukkit.block.data.Directional;

public interface WallSign extends Directional {
}
