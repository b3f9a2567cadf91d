// Stand-in for Bukkit's FileConfiguration (stubs/, see README): a configuration kept in a file, with defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.ConfigurationSection;

public abstract class FileConfiguration extends ConfigurationSection {
    private final Options options = new Options();
    private ConfigurationSection defaults;

    public void setDefaults(ConfigurationSection defaults) {
        this.defaults = defaults;
    }

    public Options options() {
        return options;
    }

    /** Writes the configuration to the file, making its folder. */
    public abstract void save(File file) throws IOException;

    public class Options {
        /** With true, every default value this configuration lacks is copied into it. */
        public Options copyDefaults(boolean copy) {
            if (copy && defaults != null) {
                defaults.getValues(true).forEach((path, value) -> {
                    if (!(value instanceof ConfigurationSection) && !contains(path)) {
                        set(path, value);
                    }
                });
            }
            return this;
        }
    }
}
