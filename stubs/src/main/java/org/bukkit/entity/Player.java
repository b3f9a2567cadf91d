// Stand-in for Bukkit's Player (stubs/, see README).
package org.bukkit.entity;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
    /** The block the player looks at, or null. */
    Block getTargetBlockExact(int maxDistance);

    Spigot spigot();

    interface Spigot {
        void sendMessage(BaseComponent component);
    }
}
