/*
 * Lists every stored sign to a player with the permission, sorted by name. Each valid entry
 * becomes a chat line showing its world and coordinates, which teleports the player there when
 * clicked. The list is read from the same sign storage that the activate command uses. Entries
 * without a world or a coordinate still appear, marked invalid, so one bad record does not hide
 * the others.
 */
package net.dalsabex.wirelesssystem.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.dalsabex.wirelesssystem.WirelessSystem;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class channels implements CommandExecutor {
    private final WirelessSystem plugin;

    public channels(WirelessSystem plugin) {
        this.plugin = plugin;
    }

    @SuppressWarnings("null")
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            this.plugin.sendMessage(sender, "player-only", null);
            return true;
        }

        if (!sender.hasPermission("ws.channels")) {
            this.plugin.sendMessage(sender, "no-permission", null);
            return true;
        }

        Player player = (Player) sender;
        FileConfiguration config = this.plugin.getSignStorage().getConfiguration();
        // The section is null when nothing has been saved under "signs". That case and an empty
        // section give the same reply.
        ConfigurationSection signs = config.getConfigurationSection("signs");

        if (signs == null || signs.getKeys(false).isEmpty()) {
            player.sendMessage(ChatColor.YELLOW + "No channels found.");
            return true;
        }

        player.sendMessage(ChatColor.DARK_AQUA + "--- Wireless System channels ---");

        // getKeys(false) returns only the sign names, not their nested fields. Sorting makes the
        // list alphabetical.
        List<String> signNames = new ArrayList<>(signs.getKeys(false));
        Collections.sort(signNames);

        for (String signName : signNames) {
            String basePath = "signs." + signName + ".location";
            String world = config.getString(basePath + ".world");

            // A missing coordinate would otherwise read as 0, so each axis is checked for
            // existence before use.
            if (world == null || !config.contains(basePath + ".x") || !config.contains(basePath + ".y") || !config.contains(basePath + ".z")) {
                player.sendMessage(ChatColor.RED + signName + ChatColor.GRAY + " - Invalid location data.");
                continue;
            }

            int x = config.getInt(basePath + ".x");
            int y = config.getInt(basePath + ".y");
            int z = config.getInt(basePath + ".z");

            // Clicking makes the player's client send this command as the player. It carries
            // coordinates but not the world name.
            String commandText = "/tp " + player.getName() + " " + x + " " + y + " " + z;

            TextComponent line = new TextComponent(
                    ChatColor.YELLOW + signName + ChatColor.GRAY + " - " + world + " " + x + ", " + y + ", " + z
            );
            line.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, commandText));
            // Hovering over the line shows the hint text, converted from legacy colour codes into
            // components.
            line.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                    TextComponent.fromLegacyText(ChatColor.GREEN + "Click to teleport to this channel")));

            player.spigot().sendMessage(line);
        }
        return true;
    }
}
