/*
 * Shows a player the plugin's version and authors from its description, framed by banner lines.
 * Console senders and players without ws.info get a configured message instead.
 */
package net.dalsabex.wirelesssystem.commands;

import net.dalsabex.wirelesssystem.WirelessSystem;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Info implements CommandExecutor {
    private final WirelessSystem plugin;

    public Info(WirelessSystem plugin) {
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
        if (!player.hasPermission("ws.info")) {
            this.plugin.sendMessage(player, "no-permission", null);
            return true;
        }

        player.sendMessage(ChatColor.DARK_AQUA + "-=*Wireless System*=-");
        player.sendMessage(ChatColor.DARK_BLUE + "==================");
        player.sendMessage(ChatColor.AQUA + "Version: " + this.plugin.getDescription().getVersion());
        // getAuthors returns a list, and its string form is used as is, so one author prints in
        // brackets, for example "[Name]".
        player.sendMessage(ChatColor.AQUA + "Author: " + this.plugin.getDescription().getAuthors());
        player.sendMessage(ChatColor.DARK_BLUE + "==================");
        return true;
    }
}
