/*
 * Handles the command that flips messages.enable-messages in the plug-in's config after a
 * ws.messages permission check, then saves the file and tells the sender the new state through the
 * plug-in's message lookup.
 */
package net.dalsabex.wirelesssystem.listeners;

import net.dalsabex.wirelesssystem.WirelessSystem;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ToggleMessages implements CommandExecutor {
    private final WirelessSystem plugin;

    public ToggleMessages(WirelessSystem plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("ws.messages")) {
            this.plugin.sendMessage(sender, "no-permission", null);
            return true;
        }
        // A missing key reads as true, so the first use stores false and turns messages off.
        boolean enabled = !this.plugin.getConfig().getBoolean("messages.enable-messages", true);
        this.plugin.getConfig().set("messages.enable-messages", enabled);
        this.plugin.saveConfig();
        sender.sendMessage(this.plugin.getMessage(enabled ? "messages-enabled" : "messages-disabled", null));
        return true;
    }
}
