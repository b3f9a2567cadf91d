// Stand-in for Bukkit's BlockFace (stubs/, see README): the ways a wall sign or wall torch can face.
package org.bukkit.block;

public enum BlockFace {
    NORTH, EAST, SOUTH, WEST
}
