// Stand-in for Bukkit's Server (stubs/, see README): what the static Bukkit calls reach.
package org.bukkit;

import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    World getWorld(String name);

    BukkitScheduler getScheduler();
}
