/*
 * Maps each optional integration to its key under 'hooks' in the config and to the plugin name the
 * server must have enabled. isAllowedToHook is true only when the config flag is true and that
 * plugin is enabled.
 */
package me.briretra.atherial.announcement.spigot.config;

import org.bukkit.Bukkit;

public enum Hook {

    PLACEHOLDER_API("placeHolderApi", "PlaceholderAPI", false);


    private String configName;
    private String pluginName;
    private boolean defaultValue;

    Hook(String configName, String pluginName, boolean defaultValue) {
        this.configName = configName;
        this.pluginName = pluginName;
        this.defaultValue = defaultValue;
    }
    public boolean isConfigEnabled() {
        // A missing key counts as disabled; the hooks map is rebuilt from the loaded config on
        // each call, so a reload takes effect at once.
        return SpigotAtherialAnnouncementsConfig.INSTANCE.getHooks().containsKey(configName) && SpigotAtherialAnnouncementsConfig.INSTANCE.getHooks().get(configName);
    }

    public boolean isPluginEnabled() {
        return Bukkit.getPluginManager().isPluginEnabled(pluginName);
    }

    public boolean isAllowedToHook() {
        return isConfigEnabled() && isPluginEnabled();
    }
    public String getConfigName() {
        return configName;
    }

    public String getPluginName() {
        return pluginName;
    }

    public boolean getDefaultValue() {
        return defaultValue;
    }
}
