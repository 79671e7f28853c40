package me.briretra.atherial.playtime.config;

import org.bukkit.ChatColor;

/**
 * Base of a config kept in the file NAME.yml of the data folder: each public static field of the
 * subclass is one setting, at the path of the field's name with '_' read as '.'.
 */
public class MeConfig {
    private final String name;

    public MeConfig(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * @return the text with its '&' colour codes translated
     */
    public static String getMessage(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }
}
