/*
 * Handles /wsa <signName> by switching a stored sign between its sign form and a redstone torch in
 * the same block. When the block is not a torch, the sign's lines, material and block data are
 * saved to SignStorage, and the type in signs.yml decides the timing. switch leaves the torch in
 * place, waiter restores the sign after the stored seconds, delayer waits that many seconds and
 * then shows the torch for as long again, and normal shows the torch for one second. When the
 * block is already a torch, the remembered state is written back, and for normal a fresh
 * one-second pulse follows.
 */
package net.dalsabex.wirelesssystem.commands;

import java.util.ArrayList;
import java.util.List;

import net.dalsabex.wirelesssystem.WirelessSystem;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.type.WallSign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.scheduler.BukkitRunnable;

public class Activate implements CommandExecutor, TabCompleter {
  private final WirelessSystem plugin;

  public Activate(WirelessSystem plugin) {
    this.plugin = plugin;
    // Only the tab completer is set here; the executor is set by the plugin class.
    plugin.getCommand("wsa").setTabCompleter(this);
  }
  @Override
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    if (args.length != 1) {
      plugin.sendMessage(sender, "usage-activate", null);
      return true;
    }

    String signName = args[0];
    FileConfiguration config = plugin.getSignStorage().getConfiguration();
    String basePath = "signs." + signName;

    // The name must be its own section under signs, so a name holding a plain value there counts
    // as absent.
    if (!config.isConfigurationSection(basePath)) {
      plugin.sendMessage(sender, "no-sign", signName);
      return true;
    }

    String type = config.getString(basePath + ".type");
    String worldName = config.getString(basePath + ".location.world");
    if (type == null || worldName == null || Bukkit.getWorld(worldName) == null) {
      plugin.sendMessage(sender, "invalid-config", signName);
      return true;
    }

    World world = Bukkit.getWorld(worldName);
    Block block = world.getBlockAt(
        config.getInt(basePath + ".location.x"),
        config.getInt(basePath + ".location.y"),
        config.getInt(basePath + ".location.z"));

    // A torch at the stored location means the sign is currently activated.
    boolean active = block.getType() == Material.REDSTONE_TORCH
        || block.getType() == Material.REDSTONE_WALL_TORCH;
    // Decides whether the torch goes on the wall or on the floor; when the block is a sign, only
    // the WallSign test can hold.
    boolean wallSign = block.getBlockData() instanceof WallSign
        || block.getType() == Material.REDSTONE_WALL_TORCH;

    // Every type puts its remembered sign back here; only normal then fires a new pulse, so
    // running /wsa on a switch torch turns it off.
    if (active) {
      if (type.equalsIgnoreCase("switch")) {
        if (!restoreRememberedSign(block, signName)) {
          plugin.sendMessage(sender, "original-data-missing", signName);
          return true;
        }
        plugin.sendMessage(sender, "deactivated", signName);
        return true;
      }

      if (type.equalsIgnoreCase("normal")) {
        if (!restoreRememberedSign(block, signName)) {
          plugin.sendMessage(sender, "original-data-missing", signName);
          return true;
        }
        activateNormal(block, signName);
        plugin.sendMessage(sender, "activated", signName);
        return true;
      }

      // delayer and waiter torches are restored at once, ahead of their scheduled restore.
      if (!restoreRememberedSign(block, signName)) {
        plugin.sendMessage(sender, "original-data-missing", signName);
        return true;
      }
      plugin.sendMessage(sender, "deactivated", signName);
      return true;
    }

    if (!(block.getState() instanceof Sign)) {
      plugin.sendMessage(sender, "sign-missing", signName);
      return true;
    }

    Sign originalSign = (Sign) block.getState();
    String[] originalLines = originalSign.getLines();
    Material originalMaterial = block.getType();
    String originalData = block.getBlockData().getAsString();
    // The sign state is stored before the block changes, and SignStorage writes it to the memory
    // file, so it can be rebuilt even after a restart.
    plugin.getSignStorage().rememberLines(signName, originalLines);
    plugin.getSignStorage().rememberBlockState(signName, originalMaterial, originalData);

    // A definition without seconds, as with switch and normal, defaults to 1.
    int seconds = config.getInt(basePath + ".seconds", 1);

    if (type.equalsIgnoreCase("switch")) {
      replaceWithTorch(block, wallSign);
    } else if (type.equalsIgnoreCase("delayer")) {
      // The delay is seconds*20 ticks at 20 ticks per second; for example, 3 seconds places the
      // torch at tick 60 and brings the sign back at tick 120.
      new BukkitRunnable() {
        @Override
        public void run() {
          replaceWithTorch(block, wallSign);
          restoreLater(block, originalMaterial, originalData, originalLines, seconds);
        }
      }.runTaskLater(plugin, seconds * 20L);
    } else if (type.equalsIgnoreCase("waiter")) {
      replaceWithTorch(block, wallSign);
      restoreLater(block, originalMaterial, originalData, originalLines, seconds);
    } else if (type.equalsIgnoreCase("normal")) {
      // normal reads the state just remembered above, so its one-second pulse restores this same
      // sign.
      activateNormal(block, signName);
    } else {
      plugin.sendMessage(sender, "unknown-type", signName, "%type%", type);
      return true;
    }

    plugin.sendMessage(sender, "activated", signName);
    return true;
  }

  private void replaceWithTorch(Block block, boolean wallSign) {
    Material torchMaterial = wallSign ? Material.REDSTONE_WALL_TORCH : Material.REDSTONE_TORCH;
    BlockData torchData = Bukkit.createBlockData(torchMaterial);
    // The wall torch takes the sign's facing so it attaches to the same wall.
    if (wallSign && torchData instanceof Directional && block.getBlockData() instanceof Directional) {
      ((Directional) torchData).setFacing(((Directional) block.getBlockData()).getFacing());
    }
    block.setType(torchMaterial, true);
    // setType puts the material in place, setBlockData then adds the facing, and the final update
    // forces the state with physics applied.
    block.setBlockData(torchData, true);
    block.getState().update(true, true);
  }

  private void activateNormal(Block block, String signName) {
    Material material = plugin.getSignStorage().getRememberedMaterial(signName);
    String blockData = plugin.getSignStorage().getRememberedBlockData(signName);
    String[] lines = plugin.getSignStorage().getRememberedLines(signName);
    // Returns without changing the block when any part of the remembered state is missing.
    if (material == null || blockData == null || lines == null) {
      return;
    }

    boolean wallSign = block.getBlockData() instanceof WallSign;
    replaceWithTorch(block, wallSign);
    // The pulse is always one second, whatever seconds the definition holds.
    restoreLater(block, material, blockData, lines, 1);
  }

  /**
   * After seconds*20 ticks the task rebuilds the block, then writes each remembered line back onto
   * the sign.
   */
  private void restoreLater(Block block, Material material, String blockData, String[] lines, int seconds) {
    new BukkitRunnable() {
      @Override
      public void run() {
        restoreBlock(block, material, blockData);
        Sign sign = (Sign) block.getState();
        for (int i = 0; i < lines.length; i++) {
          sign.setLine(i, lines[i]);
        }
        sign.update();
      }
    }.runTaskLater(plugin, seconds * 20L);
  }

  private boolean restoreRememberedSign(Block block, String signName) {
    Material material = plugin.getSignStorage().getRememberedMaterial(signName);
    String blockData = plugin.getSignStorage().getRememberedBlockData(signName);
    String[] lines = plugin.getSignStorage().getRememberedLines(signName);
    if (material == null || blockData == null || lines == null) {
      return false;
    }

    restoreBlock(block, material, blockData);
    // A restored material that is not a sign has no Sign state to take lines, so this reports
    // false, the same as missing data.
    if (!(block.getState() instanceof Sign)) {
      return false;
    }

    Sign sign = (Sign) block.getState();
    for (int i = 0; i < lines.length; i++) {
      sign.setLine(i, lines[i]);
    }
    sign.update();
    return true;
  }

  private void restoreBlock(Block block, Material material, String blockData) {
    block.setType(material, true);
    // blockData is a string from getAsString, parsed back into block data that keeps facing and
    // rotation.
    block.setBlockData(Bukkit.createBlockData(blockData), true);
    block.getState().update(true, true);
  }

  @Override
  public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
    if (args.length != 1) {
      return new ArrayList<>();
    }

    List<String> signNames = new ArrayList<>();
    // Names come from signs.yml rather than the memory file, so only defined signs are offered.
    if (plugin.getSignStorage().getConfiguration().isConfigurationSection("signs")) {
      signNames.addAll(plugin.getSignStorage().getConfiguration().getConfigurationSection("signs").getKeys(false));
    }
    return signNames;
  }

}
