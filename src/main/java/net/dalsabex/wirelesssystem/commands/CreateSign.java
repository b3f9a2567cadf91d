/*
 * Handles /wsc <name> <type> [seconds] for players. After checking permission and arguments, it
 * rewrites the sign the player is looking at with a header, the name, the type and the delay. It
 * records the type, seconds and location under signs.<name>, and stores the lines, material and
 * block data in the sign memory. The definition is written to signs.yml last, and the result is
 * reported to the player. Tab completion offers the four types for the second argument.
 */
package net.dalsabex.wirelesssystem.commands;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.dalsabex.wirelesssystem.WirelessSystem;

import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.util.StringUtil;

public class CreateSign implements CommandExecutor, TabCompleter {
	private final WirelessSystem plugin;
	/**
	 * The four accepted types, used for validation, for the error text and for tab completion.
	 */
	private final List<String> validTypes = Arrays.asList("delayer", "waiter", "normal", "switch");

	public CreateSign(WirelessSystem plugin) {
	  this.plugin = plugin;
	  plugin.getCommand("wsc").setExecutor(this);
	  plugin.getCommand("wsc").setTabCompleter(this);
	}

  @Override
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    if (!(sender instanceof Player)) {
      plugin.sendMessage(sender, "player-only", null);
      return true;
    }
    Player player = (Player) sender;

    if (!player.hasPermission("ws.create")) {
      plugin.sendMessage(player, "no-permission", null);
      return true;
    }

    if (args.length < 2 || args.length > 3) {
      plugin.sendMessage(player, "usage-create", null);
      return true;
    }

    String signName = args[0]; // Use the provided name directly
    // Lowercased so that "Waiter" and "WAITER" both match.
    String type = args[1].toLowerCase();

    if (!validTypes.contains(type)) {
      plugin.sendMessage(player, "invalid-type", null, "%types%", String.join(", ", validTypes));
      return true;
    }

    int seconds = 0;
    // delayer and waiter need a third argument above zero; for example, "5" is accepted, while
    // "0", "-2" and "abc" all give the seconds-positive message.
    if (type.equals("delayer") || type.equals("waiter")) {
      if (args.length != 3) {
        plugin.sendMessage(player, "seconds-required", null, "%type%", type);
        return true;
      }
      try {
        seconds = Integer.parseInt(args[2]);
        if (seconds <= 0) {
          throw new NumberFormatException();
        }
      } catch (NumberFormatException e) {
        plugin.sendMessage(player, "seconds-positive", null);
        return true;
      }
    } else if (type.equals("switch") || type.equals("normal")) {
      // switch and normal take exactly two arguments.
      if (args.length > 2) {
        plugin.sendMessage(player, "seconds-not-allowed", null, "%type%", type);
        return true;
      }
    }

    // Takes the first block within five blocks along the player's line of sight.
    Block targetBlock = player.getTargetBlockExact(5);
    if (targetBlock == null || !(targetBlock.getState() instanceof Sign)) {
      plugin.sendMessage(player, "look-at-sign", null);
      return true;
    }

    Sign sign = (Sign) targetBlock.getState();

    sign.setLine(0, "[WirelessSystem]");
    sign.setLine(1, signName);
    sign.setLine(2, type);
    // The fourth line shows the delay, for example "5s", and is blank for types that have none.
    sign.setLine(3, (type.equals("normal") || type.equals("switch")) ? "" : seconds + "s");
    sign.update();

    FileConfiguration config = plugin.getSignStorage().getConfiguration();
    String basePath = "signs." + signName;
    // Clearing the path first drops keys left from an earlier sign of the same name, such as an
    // old seconds value.
    config.set(basePath, null);
    config.set(basePath + ".type", type);
    if (type.equals("delayer") || type.equals("waiter")) {
      config.set(basePath + ".seconds", seconds);
    }
    config.set(basePath + ".location.world", targetBlock.getWorld().getName());
    config.set(basePath + ".location.x", targetBlock.getX());
    config.set(basePath + ".location.y", targetBlock.getY());
    config.set(basePath + ".location.z", targetBlock.getZ());

    // The lines are read back after the update, so the memory holds the text just written.
    String[] lines = sign.getLines();
    plugin.getSignStorage().rememberLines(signName, lines);
    plugin.getSignStorage().rememberBlockState(signName, targetBlock.getType(),
        targetBlock.getBlockData().getAsString());

    try {
      // The memory was already written by rememberLines, so only the definition save can fail
      // here.
      plugin.getSignStorage().save();
      String extra = type.equals("normal") || type.equals("switch")
          ? ""
          : " with a delay of " + seconds + " seconds.";
      // extra is appended after the type; for waiter with 5 seconds it is " with a delay of 5
      // seconds.".
      plugin.sendMessage(player, "create-success", signName, "%type%", type, "%extra%", extra);
    } catch (IOException e) {
      plugin.sendMessage(player, "save-error", signName);
      e.printStackTrace();
    }
    return true;
  }

  @Override
  public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
    if (!(sender instanceof Player)) {
      return Collections.emptyList();
    }

    // Only the type argument gets suggestions, filtered by what has been typed so far.
    if (args.length == 2) {
      return StringUtil.copyPartialMatches(args[1], validTypes, new ArrayList<>());
    }

    return Collections.emptyList();
  }

}
