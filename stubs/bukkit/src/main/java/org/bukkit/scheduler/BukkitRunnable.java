package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for Bukkit's runnable that schedules itself.
 */
public abstract class BukkitRunnable implements Runnable {

    /**
     * Runs at the next tick.
     */
    public void runTaskAsynchronously(JavaPlugin plugin) {
        Bukkit.getScheduler().schedule(plugin, this, 0, 0);
    }

    public void runTaskLater(JavaPlugin plugin, long delay) {
        Bukkit.getScheduler().schedule(plugin, this, delay, 0);
    }
}
