/*
 * Permission node strings for each subcommand of the uptime, playtime and plugin commands, as
 * public static defaults; the constructor hands "permissions" to MeConfig.
 */
package me.briretra.atherial.playtime.configs;

import me.briretra.atherial.playtime.config.MeConfig;

public class PermissionConfig extends MeConfig {
    /**
     * Uptime and playtime nodes follow atherialplaytime.<command>.<action>; the plugin command's
     * nodes use "command" as the middle segment instead.
     */
    public static String permissions_upTimeCommand_help = "atherialplaytime.uptime.help";
    public static String permissions_upTimeCommand_total = "atherialplaytime.uptime.total";
    public static String permissions_upTimeCommand_percent = "atherialplaytime.uptime.percent";
    public static String permissions_upTimeCommand_current = "atherialplaytime.uptime.current";

    public static String permissions_playTimeCommand_help = "atherialplaytime.playtime.help";
    public static String permissions_playTimeCommand_top = "atherialplaytime.playtime.top";
    public static String permissions_playTimeCommand_viewSelf = "atherialplaytime.playtime.viewself";
    public static String permissions_playTimeCommand_viewOther = "atherialplaytime.playtime.viewother";

    /**
     * The list node belongs with the uptime nodes above, despite where it is declared.
     */
    public static String permissions_upTimeCommand_list = "atherialplaytime.uptime.list";

    public static String permissions_atherialPlayTimeCommand_reload = "atherialplaytime.command.reload";
    public static String permissions_atherialPlayTimeCommand_help = "atherialplaytime.command.help";
    public static String permissions_atherialPlayTimeCommand_resetConfig = "atherialplaytime.command.resetconfig";

    public PermissionConfig() {
        super("permissions");
    }
}
