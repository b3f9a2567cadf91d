/*
 * Keeps two YAML stores for the plugin's signs. The first holds the sign definitions, which are
 * read and written through getConfiguration and save. The second is a memory file that holds each
 * sign's text lines, material and block data, so an activated sign can be rebuilt. Lines are also
 * cached in a map keyed by sign name, which is rebuilt from the memory file at construction and on
 * reload. Each remember or forget call writes the memory file at once, while the definitions file
 * is written only when save is called.
 */
package net.dalsabex.wirelesssystem;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public final class SignStorage {
    private final WirelessSystem plugin;
    private final File file;
    private final File memoryFile;
    /**
     * Cache of line arrays by sign name; arrays are cloned going in and coming out, so callers
     * cannot change the stored lines.
     */
    private final Map<String, String[]> rememberedLines = new HashMap<>();
    private FileConfiguration configuration;
    private FileConfiguration memoryConfiguration;

    public SignStorage(WirelessSystem plugin) {
        this.plugin = plugin;
        file = new File(plugin.getDataFolder(), "signs.yml");
        memoryFile = new File(plugin.getDataFolder(), "sign-memory.yml");
        configuration = YamlConfiguration.loadConfiguration(file);
        memoryConfiguration = YamlConfiguration.loadConfiguration(memoryFile);
        loadRememberedLines();
    }

    public FileConfiguration getConfiguration() {
        return configuration;
    }

    public void reload() {
        configuration = YamlConfiguration.loadConfiguration(file);
        memoryConfiguration = YamlConfiguration.loadConfiguration(memoryFile);
        // The cache is cleared before refilling, so names no longer in the memory file do not
        // linger in the map.
        rememberedLines.clear();
        loadRememberedLines();
    }

    public void save() throws IOException {
        configuration.save(file);
    }

    public void rememberLines(String signName, String[] lines) {
        String[] copy = lines.clone();
        rememberedLines.put(signName, copy);
        for (int i = 0; i < copy.length; i++) {
            memoryConfiguration.set("signs." + signName + ".lines." + i, copy[i]);
        }
        saveMemory();
    }

    public String[] getRememberedLines(String signName) {
        String[] lines = rememberedLines.get(signName);
        return lines == null ? null : lines.clone();
    }

    public void forgetLines(String signName) {
        rememberedLines.remove(signName);
        // Setting the whole signs.<name> node to null drops the lines together with the material
        // and block data.
        memoryConfiguration.set("signs." + signName, null);
        saveMemory();
    }

    public void rememberBlockState(String signName, Material material, String blockData) {
        memoryConfiguration.set("signs." + signName + ".material", material.name());
        memoryConfiguration.set("signs." + signName + ".block-data", blockData);
        saveMemory();
    }

    public Material getRememberedMaterial(String signName) {
        String materialName = memoryConfiguration.getString("signs." + signName + ".material");
        // matchMaterial gives null for a name the server does not know, so callers see the same
        // null as when there is no entry.
        return materialName == null ? null : Material.matchMaterial(materialName);
    }

    public String getRememberedBlockData(String signName) {
        return memoryConfiguration.getString("signs." + signName + ".block-data");
    }

    private void loadRememberedLines() {
        if (!memoryConfiguration.isConfigurationSection("signs")) {
            return;
        }
        for (String signName : memoryConfiguration.getConfigurationSection("signs").getKeys(false)) {
            // Always four entries, the number of lines on a sign face; a sign that has a material
            // but no lines still gets four empty strings.
            String[] lines = new String[4];
            for (int i = 0; i < lines.length; i++) {
                lines[i] = memoryConfiguration.getString("signs." + signName + ".lines." + i, "");
            }
            rememberedLines.put(signName, lines);
        }
    }

    private void saveMemory() {
        try {
            memoryConfiguration.save(memoryFile);
        } catch (IOException e) {
            plugin.getLogger().warning("Could not save sign-memory.yml: " + e.getMessage());
        }
    }
}
