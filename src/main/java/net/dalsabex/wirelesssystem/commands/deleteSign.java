/*
 * Deletes a named sign: it removes the block still standing at the stored location, drops the
 * record from sign storage and saves it. The name is a key under "signs" in the storage
 * configuration, and tab completion offers those keys for the first argument. The record is
 * removed even when its world is missing or not loaded, and only the save step can report an
 * error.
 */
package net.dalsabex.wirelesssystem.commands;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.dalsabex.wirelesssystem.WirelessSystem;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.file.FileConfiguration;

public class deleteSign implements CommandExecutor, TabCompleter {
   private final WirelessSystem plugin;

   public deleteSign(WirelessSystem plugin) {
      this.plugin = plugin;
      // Registering here means wsd completion works as soon as this object exists.
      plugin.getCommand("wsd").setTabCompleter(this);
   }

   @SuppressWarnings("null")
   public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
      if (!sender.hasPermission("ws.delete")) {
         plugin.sendMessage(sender, "no-permission", null);
         return true;
      } else if (args.length != 1) {
         plugin.sendMessage(sender, "usage-delete", null);
         return true;
      } else {
         String signName = args[0];
         FileConfiguration config = this.plugin.getSignStorage().getConfiguration();
         // For the name "home" the record lives at "signs.home", with coordinates under
         // "signs.home.location".
         String basePath = "signs." + signName;
         if (!config.isConfigurationSection(basePath)) {
            plugin.sendMessage(sender, "no-sign", signName);
            return true;
         } else {
            String worldName = config.getString(basePath + ".location.world");
            if (worldName != null) {
               World world = Bukkit.getWorld(worldName);
               if (world != null) {
                  // Missing coordinate keys read as 0, since getInt returns 0 when a path is
                  // absent.
                  Block block = world.getBlockAt(config.getInt(basePath + ".location.x"), config.getInt(basePath + ".location.y"), config.getInt(basePath + ".location.z"));
                  // The block is cleared only if it is still a sign or a redstone torch, so
                  // anything else built at that spot since is left in place.
                  if (block.getState() instanceof Sign || block.getType() == Material.REDSTONE_TORCH || block.getType() == Material.REDSTONE_WALL_TORCH) {
                     block.setType(Material.AIR);
                  }
               }
            }

            // Setting the section to null removes the whole record, location included.
            config.set(basePath, null);
            this.plugin.getSignStorage().forgetLines(signName);

            try {
               // If saving fails, the record is already gone in memory but the file keeps it until
               // a later save, and the sender gets save-error.
               this.plugin.getSignStorage().save();
               plugin.sendMessage(sender, "sign-destroyed", signName);
            } catch (IOException e) {
               plugin.sendMessage(sender, "save-error", signName);
               this.plugin.getLogger().severe("Could not save signs.yml: " + e.getMessage());
            }

            return true;
         }
      }
   }

   public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
      if (args.length != 1) {
         return new ArrayList<>();
      } else {
         List<String> signNames = new ArrayList<>();
         if (this.plugin.getSignStorage().getConfiguration().isConfigurationSection("signs")) {
            // getKeys(false) returns only the direct children of "signs", that is, the sign names
            // and not their nested location keys.
            signNames.addAll(this.plugin.getSignStorage().getConfiguration().getConfigurationSection("signs").getKeys(false));
         }

         return signNames;
      }
   }
}
