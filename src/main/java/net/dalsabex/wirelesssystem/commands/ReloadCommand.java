/*
 * Reloads the plugin configuration and the sign storage for senders with ws.reload, then reports
 * success. There is no player-only check, so the console can run it too.
 */
package net.dalsabex.wirelesssystem.commands;

import net.dalsabex.wirelesssystem.WirelessSystem;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class ReloadCommand implements CommandExecutor {
    private final WirelessSystem plugin;

    public ReloadCommand(WirelessSystem plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender.hasPermission("ws.reload")) {
            // The config is reloaded before the sign storage, and the success message is sent only
            // after both calls have returned.
            this.plugin.reloadConfig();
            this.plugin.getSignStorage().reload();
            this.plugin.sendMessage(sender, "reload-success", null);
            return true;
        }
        this.plugin.sendMessage(sender, "no-permission", null);
        return true;
    }
}
