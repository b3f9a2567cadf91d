// Stand-in for Bukkit's static entry point (stubs/, see README): it reaches the running stand-in server and makes block data.
package org.bukkit;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.type.WallSign;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    /**
     * Only a material name and an optional facing parse in this stub; Bukkit also accepts other
     * block states, such as waterlogged, which this stub rejects with IllegalArgumentException.
     */
    private static final Pattern BLOCK_DATA = Pattern.compile("(?:minecraft:)?(\\w+)(?:\\[facing=(\\w+)])?");
    private static Server server;

    private Bukkit() {
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static World getWorld(String name) {
        return server.getWorld(name);
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    public static BlockData createBlockData(Material material) {
        // Only these two materials get a facing in this stub, whereas Bukkit gives every
        // directional block one.
        if (material == Material.OAK_WALL_SIGN) {
            return new WallSignData(material);
        }
        return material == Material.REDSTONE_WALL_TORCH ? new DirectionalData(material) : new Data(material);
    }

    /** Parses block data as Minecraft writes it, e.g. minecraft:oak_wall_sign[facing=east]. */
    public static BlockData createBlockData(String data) {
        Matcher matcher = BLOCK_DATA.matcher(data);
        Material material = matcher.matches() ? Material.matchMaterial(matcher.group(1)) : null;
        BlockData blockData = material == null ? null : createBlockData(material);
        if (blockData == null || matcher.group(2) != null && !(blockData instanceof Directional)) {
            throw new IllegalArgumentException("Could not parse data: " + data);
        }
        if (matcher.group(2) != null) {
            ((Directional) blockData).setFacing(BlockFace.valueOf(matcher.group(2).toUpperCase(Locale.ROOT)));
        }
        return blockData;
    }

    private static class Data implements BlockData {
        private final Material material;

        Data(Material material) {
            this.material = material;
        }

        @Override
        public Material getMaterial() {
            return material;
        }

        @Override
        public String getAsString() {
            return "minecraft:" + material.name().toLowerCase(Locale.ROOT);
        }
    }

    private static class DirectionalData extends Data implements Directional {
        private BlockFace facing = BlockFace.NORTH;

        DirectionalData(Material material) {
            super(material);
        }

        @Override
        public BlockFace getFacing() {
            return facing;
        }

        @Override
        public void setFacing(BlockFace facing) {
            this.facing = facing;
        }

        @Override
        public String getAsString() {
            return super.getAsString() + "[facing=" + facing.name().toLowerCase(Locale.ROOT) + "]";
        }
    }

    private static class WallSignData extends DirectionalData implements WallSign {
        WallSignData(Material material) {
            super(material);
        }
    }
}
