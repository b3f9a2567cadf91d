// Stand-in for Bukkit's Command (stubs/, see README): executors are handed it and pass it on.
package org.bukkit.command;

public abstract class Command {
}
