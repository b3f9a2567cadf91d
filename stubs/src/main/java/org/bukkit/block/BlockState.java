// Stand-in for Bukkit's BlockState (stubs/, see README): a snapshot of a block that update writes back.
package org.bukkit.block;

import org.bukkit.block.data.BlockData;

public class BlockState {
    final Block block;
    private final BlockData data;

    BlockState(Block block) {
        this.block = block;
        this.data = block.getBlockData();
    }

    /** Writes the snapshot back; unless forced, only while the block is still of the same type. */
    public boolean update(boolean force, boolean applyPhysics) {
        if (!force && block.getType() != data.getMaterial()) {
            return false;
        }
        block.setBlockData(data, applyPhysics);
        return true;
    }
}
