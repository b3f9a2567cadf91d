// Stand-in for a Minecraft block (stubs/, see README): its data and, while it is a sign, its lines.
package org.bukkit.block;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private BlockData data = Bukkit.createBlockData(Material.AIR);
    String[] lines;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Material getType() {
        return data.getMaterial();
    }

    public void setType(Material type) {
        setType(type, true);
    }

    public void setType(Material type, boolean applyPhysics) {
        setBlockData(Bukkit.createBlockData(type), applyPhysics);
    }

    public BlockData getBlockData() {
        return Bukkit.createBlockData(data.getAsString());
    }

    /** A block that stops being a sign loses its text; a new sign has four empty lines. */
    public void setBlockData(BlockData data, boolean applyPhysics) {
        this.data = Bukkit.createBlockData(data.getAsString());
        if (!getType().name().endsWith("_SIGN")) {
            lines = null;
        } else if (lines == null) {
            lines = new String[] {"", "", "", ""};
        }
    }

    public BlockState getState() {
        return lines == null ? new BlockState(this) : new Sign(this);
    }
}
