/*
 * Holds the top-ten refresh interval in seconds, which AtherialPlayerManager's constructor
 * converts to ticks.
 */
package me.briretra.atherial.playtime.configs;

import me.briretra.atherial.playtime.config.MeConfig;

public class SettingConfig extends MeConfig {
    public static int topTenUpdateInterval = 500;

    public SettingConfig() {
        super("settings");
    }
}
