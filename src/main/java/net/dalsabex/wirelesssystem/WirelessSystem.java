/*
 * Main plugin class. On enable it binds each command name to its executor, makes sure the resource
 * files exist in the data folder, and creates the SignStorage that commands reach through
 * getSignStorage. Once the storage exists, it moves a signs section from channels.yml into
 * signs.yml when signs.yml has none. It then moves stored lines and active flags out of signs.yml
 * and into the sign memory. Messages come from a fixed table of templates with &-colour codes and
 * placeholders, which sendMessage and getMessage fill in.
 */
package net.dalsabex.wirelesssystem;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.dalsabex.wirelesssystem.commands.Activate;
import net.dalsabex.wirelesssystem.commands.CreateSign;
import net.dalsabex.wirelesssystem.commands.HelpCommand;
import net.dalsabex.wirelesssystem.commands.Info;
import net.dalsabex.wirelesssystem.commands.MainCommand;
import net.dalsabex.wirelesssystem.commands.ReloadCommand;
import net.dalsabex.wirelesssystem.commands.deleteSign;
import net.dalsabex.wirelesssystem.listeners.ToggleMessages;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public final class WirelessSystem extends JavaPlugin {
	private SignStorage signStorage;
	/**
	 * Templates keyed by message name; %channel% is filled with the sign name, and other
	 * placeholders such as %type% come from replacement pairs.
	 */
	private static final Map<String, String> MESSAGES = new HashMap<>();
	

  static {
		MESSAGES.put("activate", "&aSign &6%channel%&a activated successfully.");
		MESSAGES.put("deactivate", "&aSign &6%channel%&a deactivated successfully.");
		MESSAGES.put("sign-created", "&aSign &6%channel%&a created successfully.");
		MESSAGES.put("sign-destroyed", "&aSign &6%channel%&a deleted successfully.");
		MESSAGES.put("error", "&cAn error occurred.");
		MESSAGES.put("no-permission", "&cYou do not have permission to use this command.");
		MESSAGES.put("player-only", "&cThis command can only be executed by players.");
		MESSAGES.put("reload-success", "&aPlugin configuration reloaded successfully.");
		MESSAGES.put("usage-activate", "&cUsage: /wsa <signName>");
		MESSAGES.put("usage-create", "&cUsage: /wsc <name> <type> [seconds]");
		MESSAGES.put("usage-delete", "&cUsage: /wsd <signName>");
		MESSAGES.put("no-sign", "&cNo sign found with the name &6%channel%&c.");
		MESSAGES.put("invalid-config", "&cInvalid sign configuration for &6%channel%&c.");
		MESSAGES.put("sign-missing", "&cThe sign is not currently present in the world.");
		MESSAGES.put("original-data-missing", "&cOriginal sign data is missing for &6%channel%&c.");
		MESSAGES.put("unknown-type", "&cUnknown sign type: %type%.");
		MESSAGES.put("activated", "&aActivated sign &6%channel%&a.");
		MESSAGES.put("deactivated", "&aSign &6%channel%&a deactivated and restored successfully.");
		MESSAGES.put("invalid-type", "&cInvalid type. Valid types are: %types%");
		MESSAGES.put("seconds-required", "&cSeconds parameter is required for type: %type%");
		MESSAGES.put("seconds-positive", "&cSeconds must be a valid positive number.");
		MESSAGES.put("seconds-not-allowed", "&cSeconds parameter is not allowed for type: %type%");
		MESSAGES.put("look-at-sign", "&cYou must be looking at a sign to use this command.");
		MESSAGES.put("create-success", "&aSuccessfully created sign &6%channel%&a of type &6%type%&a%extra%.");
		MESSAGES.put("save-error", "&cError saving sign data.");

		MESSAGES.put("messages-enabled", "&aMessages have been enabled.");
		MESSAGES.put("messages-disabled", "&cMessages have been disabled.");
	}

    @Override
    public void onEnable() {
        // Log a message to the console indicating the plugin is ready for use.
        getLogger(). info("Wireless System is enabled");
        // One MainCommand object serves as both the executor and the tab completer for /ws.
        MainCommand mainCommand = new MainCommand(this);
        getCommand("ws").setExecutor(mainCommand);
        getCommand("ws").setTabCompleter(mainCommand);
        getCommand("wsi").setExecutor(new Info(this));
        getCommand("wsh").setExecutor(new HelpCommand(this));
        getCommand("wsr").setExecutor(new ReloadCommand(this));
        // CreateSign also sets itself as executor and tab completer inside its constructor, and
        // Activate sets its own tab completer there, so those commands need no tab-completer line
        // here.
        getCommand("wsc").setExecutor(new CreateSign(this));
        getCommand("wsa").setExecutor(new Activate(this));
        getCommand("wsd").setExecutor(new deleteSign(this));
        getCommand("wsm").setExecutor(new ToggleMessages(this));
        loadConfigFile("channels.yml");

        loadConfigFile("config.yml");
        // Write missing default values into config.yml
		getConfig().options().copyDefaults(true);
		// copyDefaults followed by saveConfig writes any key found in the bundled config.yml
		// defaults but absent from the file on disk.
		saveConfig();
		
		// Sign data lives in signs.yml; older sign data found in channels.yml is migrated there.
		loadConfigFile("signs.yml");
		// SignStorage must exist before the two steps below, since both work on its configuration.
		signStorage = new SignStorage(this);
		// Migration runs before cleanup, so lines and active flags brought over from channels.yml
		// are also moved out.
		migrateSignsFromChannels();
		removeRuntimeOnlySignData();
    }
	

    /**
     * Copies the bundled resource only when the file is absent, so edits on disk are never
     * overwritten; it does not parse the file, which is left to whatever code reads it.
     */
    private void loadConfigFile(String fileName) {
        File file = new File(getDataFolder(), fileName);
        if (!file.exists()) {
            saveResource(fileName, false);
            getLogger().info(fileName + " created and loaded."); // Log for created file
        } else {
            getLogger().info(fileName + " loaded."); // Log for existing file
        }
    }
	

    @Override
    public void onDisable() {
        // Log a message to the console when the plugin is disabled.
        getLogger(). info(ChatColor.RED + "Wireless System is Disabled");
    }
	public SignStorage getSignStorage() {
		return signStorage;
	}
	public void sendMessage(CommandSender sender, String key, String channel, String... replacements) {
		// When messages.enable-messages is false, every message to a sender is dropped, including
		// errors and usage text; a missing key counts as true.
		if (!getConfig().getBoolean("messages.enable-messages", true)) {
			return;
		}

		// An unknown key is sent as the key text itself.
		String message = MESSAGES.getOrDefault(key, key);
		message = message.replace("%channel%", channel == null ? "" : channel);

		// Replacements are read as placeholder/value pairs. For example, ("%type%", "waiter")
		// turns "Unknown sign type: %type%." into "Unknown sign type: waiter.", and a trailing
		// unpaired element is ignored.
		for (int i = 0; i + 1 < replacements.length; i += 2) {
			message = message.replace(replacements[i], replacements[i + 1]);
		}

		sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
	}
	/**
	 * Builds the same text as sendMessage but returns it instead, and does not check
	 * messages.enable-messages.
	 */
	public String getMessage(String key, String channel, String... replacements) {
		String message = MESSAGES.getOrDefault(key, key);
		message = message.replace("%channel%", channel == null ? "" : channel);

			for (int i = 0; i + 1 < replacements.length; i += 2) {
				message = message.replace(replacements[i], replacements[i + 1]);
			}

		return ChatColor.translateAlternateColorCodes('&', message);
	}


	private void migrateSignsFromChannels() {
		File channelsFile = new File(getDataFolder(), "channels.yml");
		FileConfiguration channels = YamlConfiguration.loadConfiguration(channelsFile);
		FileConfiguration signs = signStorage.getConfiguration();
		// There is nothing to move if channels.yml has no signs section.
		if (!channels.isConfigurationSection("signs")) {
			return;
		}

		// A non-empty signs section already in signs.yml takes precedence, and channels.yml is
		// then left as it is.
		if (signs.isConfigurationSection("signs") && !signs.getConfigurationSection("signs").getKeys(false).isEmpty()) {
			return;
		}

		// getValues(false) gives the direct children, one per sign name, each value carrying that
		// sign's nested section.
		signs.set("signs", channels.getConfigurationSection("signs").getValues(false));
		channels.set("signs", null);

		try {
			signStorage.save();
			// signs.yml is saved first; if that save throws, channels.yml is not written and still
			// holds its section on disk.
			channels.save(channelsFile);
			getLogger().info("Migrated sign data from channels.yml to signs.yml.");
		} catch (IOException e) {
			getLogger().warning("Could not migrate sign data: " + e.getMessage());
		}
	}

	/**
	 * Moves any stored sign lines into the sign memory and deletes active flags, leaving only the
	 * sign definitions in signs.yml.
	 */
	private void removeRuntimeOnlySignData() {
		FileConfiguration signs = signStorage.getConfiguration();
		if (!signs.isConfigurationSection("signs")) {
			return;
		}

		boolean changed = false;
		for (String signName : signs.getConfigurationSection("signs").getKeys(false)) {
			String basePath = "signs." + signName;
			String[] lines = new String[4];
			boolean hasLines = false;
			// Missing line entries become empty strings; hasLines turns true if at least one of
			// the four lines is present.
			for (int i = 0; i < lines.length; i++) {
				String line = signs.getString(basePath + ".lines." + i);
				lines[i] = line == null ? "" : line;
				hasLines |= line != null;
			}

			if (hasLines) {
				signStorage.rememberLines(signName, lines);
				// Lines are removed from signs.yml only after rememberLines has stored them in the
				// memory.
				signs.set(basePath + ".lines", null);
				changed = true;
			}
			if (signs.contains(basePath + ".active")) {
				signs.set(basePath + ".active", null);
				changed = true;
			}
		}

		// signs.yml is written only when at least one sign was changed.
		if (changed) {
			try {
				signStorage.save();
			} catch (IOException e) {
				getLogger().warning("Could not clean runtime-only sign data: " + e.getMessage());
			}
		}
	}

}
