// Stand-in for Bukkit's scheduler (stubs/, see README): tasks run when the stand-in server's ticks reach them.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private long tick;

    public void runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        tasks.add(new Task(tick + Math.max(1, delay), task));
    }

    /** Lets ticks pass (20 a second), running each task in its tick. */
    public void tick(long ticks) {
        for (long end = tick + ticks; tick < end; ) {
            tick++;
            List<Task> due = tasks.stream().filter(task -> task.due() <= tick).toList();
            tasks.removeAll(due);
            due.forEach(task -> task.runnable().run());
        }
    }

    private record Task(long due, Runnable runnable) {
    }
}
