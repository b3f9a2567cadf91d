/*
 * Lists, for an in-game player, each command declared in the plugin description, with its
 * description and its permission when one is given. Console senders and players without ws.help
 * get a configured message instead, and the command always returns true, so Bukkit never prints
 * its own usage text. The header and footer lines are sent whatever the listing finds.
 */
package net.dalsabex.wirelesssystem.commands;

import java.util.Map;

import net.dalsabex.wirelesssystem.WirelessSystem;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class HelpCommand implements CommandExecutor {
    private final WirelessSystem plugin;

    public HelpCommand(WirelessSystem plugin) {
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
        if (!player.hasPermission("ws.help")) {
            this.plugin.sendMessage(player, "no-permission", null);
            return true;
        }
        player.sendMessage(ChatColor.DARK_AQUA + "--- " + ChatColor.GOLD + "Wireless System Commands" + ChatColor.DARK_AQUA + " ---");
        // The plugin description holds the commands section of plugin.yml, keyed by command name,
        // with each value holding that command's own settings.
        Map<String, Map<String, Object>> commands = this.plugin.getDescription().getCommands();
        if (commands != null && !commands.isEmpty()) {
            for (Map.Entry<String, Map<String, Object>> entry : commands.entrySet()) {
                String commandName = entry.getKey();
                Map<String, Object> commandInfo = entry.getValue();
                // The fallback text is used only when the description key is absent for that
                // command.
                String description = (String) commandInfo.getOrDefault("description", "No description available.");
                String permission = (String) commandInfo.get("permission");
                player.sendMessage(ChatColor.YELLOW + "/" + commandName + ChatColor.WHITE + ": " + description);
                // The permission line is sent only for commands that declare a permission.
                if (permission != null) {
                    player.sendMessage(ChatColor.GRAY + "  Permission: " + permission);
                }
            }
        } else {
            player.sendMessage(ChatColor.RED + "No commands found in the plugin description.");
        }
        player.sendMessage(ChatColor.DARK_AQUA + "--- " + ChatColor.GOLD + "End of Help" + ChatColor.DARK_AQUA + " ---");
        return true;
    }
}
