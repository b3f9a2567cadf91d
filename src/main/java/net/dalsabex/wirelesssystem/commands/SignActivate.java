/*
 * Runs a player's command to switch a stored wireless sign by name. It checks the permission and
 * the argument count, looks up the sign's type, delay and block position in the sign storage, and
 * then swaps the sign block for a redstone torch. Depending on the type, the swap happens at once
 * or after a delay. It is either permanent or undone later by a scheduled task that puts the sign
 * and its text back. Each step reports to the player through the plugin's message keys.
 */
package net.dalsabex.wirelesssystem.commands;

import net.dalsabex.wirelesssystem.WirelessSystem;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class SignActivate implements CommandExecutor {
    private final WirelessSystem plugin;

    public SignActivate(WirelessSystem plugin) {
        this.plugin = plugin;
    }

    @SuppressWarnings("null")
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            this.plugin.sendMessage(sender, "player-only", null);
            return true;
        }
        Player player = (Player) sender;
        if (!player.hasPermission("ws.activate")) {
            this.plugin.sendMessage(player, "no-permission", null);
            return true;
        }
        if (args.length != 1) {
            this.plugin.sendMessage(player, "usage-activate", null);
            return true;
        }
        // The single argument is the storage key. For example, "door" is looked up under
        // signs.door.
        String signName = args[0];
        FileConfiguration config = this.plugin.getSignStorage().getConfiguration();
        String basePath = "signs." + signName;
        if (!config.contains(basePath)) {
            this.plugin.sendMessage(player, "no-sign", signName);
            return true;
        }

        String type = config.getString(basePath + ".type");
        // The delay is in seconds and is turned into server ticks below at 20 per second. A
        // missing value reads as 0.
        int seconds = config.getInt(basePath + ".seconds");
        String worldName = config.getString(basePath + ".location.world");
        int x = config.getInt(basePath + ".location.x");
        int y = config.getInt(basePath + ".location.y");
        int z = config.getInt(basePath + ".location.z");
        // The world name and integer coordinates saved for the sign locate the block to switch.
        Block block = Bukkit.getWorld(worldName).getBlockAt(x, y, z);

        // The stored position may no longer hold a sign. In that case the command reports it and
        // changes nothing.
        if (!(block.getState() instanceof Sign)) {
            this.plugin.sendMessage(player, "sign-missing", signName);
            return true;
        }

        // The lines are copied now because replacing the block with a torch removes the sign and
        // its text. The restore tasks need this copy to rebuild it.
        Sign originalSign = (Sign) block.getState();
        String[] originalLines = originalSign.getLines();

        // With "delayer", nothing changes for the first delay. The torch then appears, and a
        // second task of the same length restores the sign. With seconds = 5, the torch appears
        // after 100 ticks and the sign returns 100 ticks after that.
        if (type.equalsIgnoreCase("delayer")) {
            new BukkitRunnable() {
                @Override
                public void run() {
                    block.setType(Material.REDSTONE_TORCH);
                    plugin.sendMessage(player, "activated", signName);
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            // The sign is rebuilt as an oak sign. The saved lines are written one
                            // by one, and update() pushes them to the world.
                            block.setType(Material.OAK_SIGN);
                            Sign newSign = (Sign) block.getState();
                            for (int i = 0; i < originalLines.length; i++) {
                                newSign.setLine(i, originalLines[i]);
                            }
                            newSign.update();
                            plugin.sendMessage(player, "deactivated", signName);
                        }
                    }.runTaskLater(plugin, seconds * 20L);
                }
            }.runTaskLater(this.plugin, seconds * 20L);
        } else if (type.equalsIgnoreCase("waiter")) {
            // With "waiter", the torch appears at once. One task restores the sign after seconds *
            // 20 ticks, so 3 seconds gives 60 ticks.
            block.setType(Material.REDSTONE_TORCH);
            this.plugin.sendMessage(player, "activated", signName);
            new BukkitRunnable() {
                @Override
                public void run() {
                    block.setType(Material.OAK_SIGN);
                    Sign newSign = (Sign) block.getState();
                    for (int i = 0; i < originalLines.length; i++) {
                        newSign.setLine(i, originalLines[i]);
                    }
                    newSign.update();
                    plugin.sendMessage(player, "deactivated", signName);
                }
            }.runTaskLater(this.plugin, seconds * 20L);
        } else if (type.equalsIgnoreCase("normal")) {
            // With "normal", the torch stays, because no restore task is scheduled.
            block.setType(Material.REDSTONE_TORCH);
            this.plugin.sendMessage(player, "activated", signName);
        } else {
            // Any other type is reported, with the stored value filled in for %type%.
            this.plugin.sendMessage(player, "unknown-type", signName, "%type%", type);
        }

        return true;
    }
}
