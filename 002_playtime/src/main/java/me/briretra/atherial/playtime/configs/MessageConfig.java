/*
 * Default chat texts for the plugin, kept as public static fields that other classes read
 * directly, for example the login refusal shown during a reboot and the per-player line of the
 * top-ten list. Texts use '&' color codes and %placeholder% tokens that the caller replaces before
 * sending.
 */
package me.briretra.atherial.playtime.configs;

import java.util.Arrays;
import java.util.List;

import me.briretra.atherial.playtime.config.MeConfig;

public class MessageConfig extends MeConfig {
    public static String messages_noPermission = "&cYou don't have the permission %permission%";
    public static String messages_currentServerUpTime = "&aCurrent Server Uptime: &7%time%";
    /**
     * Arrays.asList gives a fixed-size list: its entries can be replaced, but adding or removing
     * one throws UnsupportedOperationException, so a longer help text needs a new list.
     */
    public static List<String> messages_upTimeHelpLines = Arrays.asList(
            "&7----------------------------",
            "&aUpTime command help",
            "&a/UpTime help &8- &7The help command",
            "&a/UpTime &8- &7View current uptime",
            "&a/UpTime list &8- &7View uptime list",
            "&a/UpTime total &8- &7View total uptime and downtime",
            "&a/UpTime percent &8- &7View uptime percent",
            "&7----------------------------");
    public static String messages_topServerUpTime = "&aTotal Server Uptime: &7%time%";
    public static String messages_myPlayTime = "&aYour Time Played: &7%time%";
    public static String messages_otherPlayTime = "&a%name%'s Time Played: &7%time%";
    public static String messages_percent = "&aUptime Percent: %color%%percent%%";
    /**
     * Each entry is a low-high range followed by a color code after the colon, e.g. "25-50:&e";
     * neighbouring ranges share their end values 25 and 50.
     */
    public static List<String> messages_percentColors = Arrays.asList("1-25:&c","25-50:&e","50-100:&a");
    public static String messages_defaultPercentColor = "&a";
    public static List<String> messages_playTimeHelpLines = Arrays.asList(
            "&7----------------------------",
            "&aPlayTime command help",
            "&a/PlayTime help &8- &7The help command",
            "&a/PlayTime [name] &8- &7Views playtime",
            "&a/PlayTime &8- &7Views your playtime",
            "&a/PlayTime top &8- &7Views top playtime",
            "&7----------------------------");
    public static List<String> messages_atherialPlayTimeHelpLines = Arrays.asList(
            "&7----------------------------",
            "&aAtherialPlayTime command help",
            "&a/AtherialPlayTime help &8- &7The help command",
            "&a/AtherialPlayTime reload &8- &7Reloads config",
            "&a/AtherialPlayTime resetconfig &8- &7Resets config to default.",
            "&7----------------------------");
    public static String messages_upTimeListLine = "&a%index%. &7%startDate% %stopDate% %upTime%";
    /**
     * The %lines% token is one whole list entry between the two separators, not part of a line's
     * text.
     */
    public static List<String> messages_upTimeListLines = Arrays.asList("&7----------------------------","%lines%","&7----------------------------");
    public static String messages_couldNotFindPlayer = "&cCould not find player %name%.";
    /**
     * updateTopTenSync fills %playerName%, %uuid% and %time%. It sorts on a "<playTime>:" prefix
     * and keeps the text after it.
     */
    public static String messages_topTenPlayTimePlayer = "&a%index%. &7%playerName% &8-&7 %time%";
    public static List<String> messages_topTenLines = Arrays.asList("&7-------------------------------","&aTop ten players","%top_ten%","&7-------------------------------");
    public static String messages_rebootingDenyLogin = "&cYou cannot login while the server is starting.";
    public static String messages_reloadConfigMessage = "&aReloaded config in &7%ms%ms";
    public static String messages_resetConfigMessage = "&aReset the config in &7%ms%ms";
    /**
     * All fields are static, so every MessageConfig instance shares the same values; the
     * constructor only hands the "messages" name to MeConfig.
     */
    public MessageConfig() {
        super("messages");
    }
}
