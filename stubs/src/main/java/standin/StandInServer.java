// Stand-in for a Minecraft server (stubs/, see README): it loads the plug-in that plugin.yml names, as a real
// server would, with one world and one op player, and runs the lines a person types against it.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.md_5.bungee.api.chat.ClickEvent;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.util.StringUtil;

public class StandInServer implements Server {
    private final World world = new World("world");
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final CommandSender console = new Sender("CONSOLE");
    private final Player player = new OnlinePlayer();
    private final PrintStream out;
    private final JavaPlugin plugin;
    private Block target;

    /** Starts the server and enables the plug-in on that data folder; what senders are sent goes to out. */
    public StandInServer(File dataFolder, PrintStream out) throws IOException, ReflectiveOperationException {
        this.out = out;
        Bukkit.setServer(this);
        PluginDescriptionFile description;
        try (InputStream in = StandInServer.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(description, dataFolder);
        plugin.onEnable();
    }

    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%n");
        StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "plugins/WirelessSystem"), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                server.run(line);
            } catch (RuntimeException e) {
                System.out.println("Error: " + e);
            }
        }
        server.stop();
    }

    /** Runs one typed line (see README). */
    public void run(String line) {
        String[] words = line.strip().split(" +");
        String rest = line.stripLeading().substring(words[0].length()).stripLeading();
        switch (words[0]) {
            case "" -> { }
            case "console" -> dispatch(console, rest);
            case "tab" -> out.println(String.join(", ", complete(rest)));
            case "setblock" -> blockAt(words).setBlockData(Bukkit.createBlockData(words[4]), true);
            case "look" -> target = blockAt(words);
            case "block" -> {
                Block block = blockAt(words);
                String data = block.getBlockData().getAsString();
                out.println(block.getState() instanceof Sign sign ? data + " | " + String.join(" | ", sign.getLines()) : data);
            }
            case "wait" -> scheduler.tick(Long.parseLong(words[1]));
            default -> {
                if (words[0].startsWith("/")) {
                    dispatch(player, line.strip());
                } else {
                    out.println("Unknown line; see the README for console, tab, setblock, look, block, wait and /<command>.");
                }
            }
        }
    }

    public void stop() {
        plugin.onDisable();
    }

    @Override
    public World getWorld(String name) {
        return world.getName().equals(name) ? world : null;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    private Block blockAt(String[] words) {
        return world.getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    private void dispatch(CommandSender sender, String text) {
        String[] parts = text.replaceFirst("^/", "").split(" ");
        PluginCommand command = plugin.getCommand(parts[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else {
            command.execute(sender, parts[0].toLowerCase(), Arrays.copyOfRange(parts, 1, parts.length));
        }
    }

    private List<String> complete(String text) {
        String[] parts = text.replaceFirst("^/", "").split(" ", -1);
        PluginCommand command = plugin.getCommand(parts[0]);
        if (parts.length == 1 || command == null) {
            return StringUtil.copyPartialMatches(parts[0], plugin.getDescription().getCommands().keySet(), new ArrayList<>());
        }
        return command.tabComplete(player, parts[0].toLowerCase(), Arrays.copyOfRange(parts, 1, parts.length));
    }

    private class Sender implements CommandSender {
        private final String name;

        Sender(String name) {
            this.name = name;
        }

        @Override
        public void sendMessage(String message) {
            out.println(message.replaceAll("\u00a7.", ""));
        }

        @Override
        public boolean hasPermission(String permission) {
            // Every permission check passes in this stub, for the console and the player alike; on
            // Bukkit a player's answer comes from the permissions attached to them and the
            // permission's default.
            return true;
        }

        @Override
        public String getName() {
            return name;
        }
    }

    private class OnlinePlayer extends Sender implements Player {
        OnlinePlayer() {
            super("Steve");
        }

        @Override
        public Block getTargetBlockExact(int maxDistance) {
            // maxDistance is ignored in this stub, unlike Bukkit, which ray-traces the player's
            // line of sight up to that distance; here the target is the block last chosen with
            // look, and a target that is now air gives null.
            return target == null || target.getType() == Material.AIR ? null : target;
        }

        @Override
        public Spigot spigot() {
            // Bukkit's Spigot sends the component as clickable chat, whereas this stub prints its
            // plain text, followed by the click event's value in brackets when there is one.
            return component -> {
                ClickEvent click = component.getClickEvent();
                sendMessage(component.toPlainText() + (click == null ? "" : " [" + click.getValue() + "]"));
            };
        }
    }
}
