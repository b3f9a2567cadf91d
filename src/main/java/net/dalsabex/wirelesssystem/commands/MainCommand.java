/*
 * Dispatches the /ws command by its first argument to one of eight executors built in the
 * constructor, passing them the remaining arguments. "toggle" and "list" are aliases for
 * "messages" and "channels", resolved the same way in both command handling and tab completion, so
 * the two alias blocks must change together. Here, only delete and activate get an extra
 * permission check; the other subcommands are forwarded without one. Tab completion suggests
 * subcommand names and aliases for the first word and hands later words to the chosen subcommand
 * when it can complete.
 */
package net.dalsabex.wirelesssystem.commands;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dalsabex.wirelesssystem.WirelessSystem;
import net.dalsabex.wirelesssystem.listeners.ToggleMessages;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.util.StringUtil;

public class MainCommand implements CommandExecutor, TabCompleter {
   private final WirelessSystem plugin;
   /**
    * Keys must match the names in subcommandNames, or a suggested name would not dispatch.
    */
   private final Map<String, CommandExecutor> subcommands = new HashMap<>();
   private final List<String> subcommandNames = Arrays.asList("create", "delete", "activate", "info", "help", "reload", "messages", "channels");

   public MainCommand(WirelessSystem plugin) {
      this.plugin = plugin;
      this.subcommands.put("create", new CreateSign(plugin));
      // Building deleteSign also makes it the tab completer of the wsd command, so this
      // constructor needs that command to be registered.
      this.subcommands.put("delete", new deleteSign(plugin));
      this.subcommands.put("activate", new Activate(plugin));
      this.subcommands.put("info", new Info(plugin));
      this.subcommands.put("help", new HelpCommand(plugin));
      this.subcommands.put("reload", new ReloadCommand(plugin));
      this.subcommands.put("messages", new ToggleMessages(plugin));
      this.subcommands.put("channels", new channels(plugin));
   }

   public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
      if (args.length == 0) {
         this.sendUsage(sender);
         return true;
      } else {
         // Lowercasing lets "CREATE" or "Create" find the "create" entry.
         String subcommandName = args[0].toLowerCase();
         if (subcommandName.equals("toggle")) {
            subcommandName = "messages";
         } else if (subcommandName.equals("list")) {
            subcommandName = "channels";
         }

         CommandExecutor subcommand = this.subcommands.get(subcommandName);
         if (subcommand == null) {
            this.sendUsage(sender);
            return true;
         } else {
            // Delete needs ws.delete and activate needs ws.use; any other name passes this check,
            // for example "info" is forwarded with no permission test here.
            if ((!subcommandName.equals("delete") || sender.hasPermission("ws.delete")) && (!subcommandName.equals("activate") || sender.hasPermission("ws.use"))) {
               // The subcommand name is dropped, so "/ws delete home" reaches the executor as
               // ["home"].
               String[] subcommandArgs = Arrays.copyOfRange(args, 1, args.length);
               // The subcommand's result is returned unchanged; a false result lets Bukkit show
               // the usage from plugin.yml.
               return subcommand.onCommand(sender, command, label, subcommandArgs);
            } else {
               this.plugin.sendMessage(sender, "no-permission", null);
               return true;
            }
         }
      }
   }

   /**
    * The usage text is fixed here rather than taken from the plugin's configured messages.
    */
   private void sendUsage(CommandSender sender) {
      sender.sendMessage("§eGebruik: /ws <create|delete|activate|channels|info|help|reload|messages>");
   }

   public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
      // While the first word is typed, names and aliases are matched separately, then sorted
      // together, so "l" gives ["list"].
      if (args.length == 1) {
         List<String> matches = new ArrayList<>();
         StringUtil.copyPartialMatches(args[0], this.subcommandNames, matches);
         matches.addAll(StringUtil.copyPartialMatches(args[0], Arrays.asList("toggle", "list"), new ArrayList<>()));
         Collections.sort(matches);
         return matches;
      } else {
         String subcommandName = args[0].toLowerCase();
         if (subcommandName.equals("toggle")) {
            subcommandName = "messages";
         } else if (subcommandName.equals("list")) {
            subcommandName = "channels";
         }

         CommandExecutor subcommand = this.subcommands.get(subcommandName);
         // Subcommands that are not tab completers get an empty suggestion list.
         if (subcommand instanceof TabCompleter) {
            TabCompleter tabCompleter = (TabCompleter)subcommand;
            String[] subcommandArgs = Arrays.copyOfRange(args, 1, args.length);
            return tabCompleter.onTabComplete(sender, command, alias, subcommandArgs);
         } else {
            return Collections.emptyList();
         }
      }
   }
}
