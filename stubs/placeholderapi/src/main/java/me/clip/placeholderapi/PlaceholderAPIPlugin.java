package me.clip.placeholderapi;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the PlaceholderAPI plug-in itself, so that the server reports it enabled.
 */
public class PlaceholderAPIPlugin extends JavaPlugin {
}
