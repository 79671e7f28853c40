/*
 * ACF command group under "uptime" that reports server uptime in several ways. It shows the
 * current session, the total across all recorded sessions, uptime as a percent of the time since
 * the first ever start, and a list of past sessions. Past sessions come from the "serverUpTime"
 * config list of "start,stop,duration" millisecond entries that the plugin appends on disable. The
 * current session is derived from the plugin's start time. Each handler checks its permission
 * first and sends the no-permission message instead when it is missing.
 */
package me.briretra.atherial.playtime.commands;

import co.aikar.commands.BaseCommand;
import co.aikar.commands.annotation.CommandAlias;
import co.aikar.commands.annotation.Default;
import co.aikar.commands.annotation.Subcommand;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.briretra.atherial.playtime.AtherialPlayTime;
import me.briretra.atherial.playtime.config.MeConfig;
import me.briretra.atherial.playtime.configs.MessageConfig;
import me.briretra.atherial.playtime.configs.PermissionConfig;
import me.briretra.atherial.playtime.utilities.TimeFormatUtil;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

@CommandAlias("uptime")
public class UpTimeCommand extends BaseCommand {


    @Subcommand("list")
    public void onUpTimeListCommand(CommandSender sender) {
        if (!sender.hasPermission(PermissionConfig.permissions_upTimeCommand_list)) {
            sender.sendMessage(MeConfig.getMessage(MessageConfig.messages_noPermission).replaceAll("%permission%", PermissionConfig.permissions_upTimeCommand_list));
            return;
        }
        String lines = "";

        FileConfiguration config = AtherialPlayTime.getInstance().getConfig();
        List<String> serverUpTime = config.getStringList("serverUpTime");
        int index = 1;
        List<String> linesStringList = new ArrayList<>();
        // Entries without a comma are skipped and do not consume an index, so numbering stays
        // contiguous; dates use Date.toLocaleString in the JVM's default locale and time zone.
        for (String upTimeString : serverUpTime) {
            if (upTimeString.contains(",")) {
                String[] strings = upTimeString.split(",");
                long startTime = Long.parseLong(strings[0]);
                long stopTime = Long.parseLong(strings[1]);
                long upTime = Long.parseLong(strings[2]);
                linesStringList.add(ChatColor.translateAlternateColorCodes('&', MessageConfig.messages_upTimeListLine)

                        .replaceAll("%index%", index + "")
                        .replaceAll("%startDate%", new Date(startTime).toLocaleString())
                        .replaceAll("%stopDate%", new Date(stopTime).toLocaleString())
                        .replaceAll("%upTime%", TimeFormatUtil.formatTime(upTime)));
                index++;
            }
        }
        // Rows are joined with newlines and the trailing one removed, so they fill %lines% inside
        // each template line.
        for (String s : linesStringList) {
            lines += s + "\n";
        }
        if (lines.endsWith("\n")) {
            lines = lines.substring(0, lines.length() - 1);
        }
        for (String message : MessageConfig.messages_upTimeListLines) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message.replaceAll("%lines%", lines)));
        }
    }

    @Subcommand("help")
    public void onUpTimeHelpCommand(CommandSender sender) {
        if (!sender.hasPermission(PermissionConfig.permissions_upTimeCommand_help)) {
            sender.sendMessage(MeConfig.getMessage(MessageConfig.messages_noPermission).replaceAll("%permission%", PermissionConfig.permissions_upTimeCommand_help));
            return;
        }
        sendUpTimeHelp(sender);
    }

    @Subcommand("total")
    public void onUpTimeTotalCommand(CommandSender sender) {
        if (!sender.hasPermission(PermissionConfig.permissions_upTimeCommand_total)) {
            sender.sendMessage(MeConfig.getMessage(MessageConfig.messages_noPermission).replaceAll("%permission%", PermissionConfig.permissions_upTimeCommand_total));
            return;
        }
        // Total is the running session plus the durations summed at enable; earlier sessions are
        // already in that sum.
        long current = (System.currentTimeMillis() - AtherialPlayTime.getInstance().getStartTime());
        sender.sendMessage(MessageConfig.getMessage(MessageConfig.messages_topServerUpTime).replaceAll("%time%", TimeFormatUtil.formatTime(current + AtherialPlayTime.getInstance().getTotalUpTime())));

    }

    @Subcommand("percent")
    public void onUpTimePercentCommand(CommandSender sender) {
        if (!sender.hasPermission(PermissionConfig.permissions_upTimeCommand_percent)) {
            sender.sendMessage(MeConfig.getMessage(MessageConfig.messages_noPermission).replaceAll("%permission%", PermissionConfig.permissions_upTimeCommand_percent));
            return;
        }
        long current = (System.currentTimeMillis() - AtherialPlayTime.getInstance().getStartTime());
        long total = current + AtherialPlayTime.getInstance().getTotalUpTime();
        long firstStartTime = AtherialPlayTime.getInstance().getFirstStartTime();

        // lifeSpan is the time since the very first start, and downTime is the part of it not
        // covered by recorded or current uptime.
        long lifeSpan = (System.currentTimeMillis() - firstStartTime);

        long downTime = lifeSpan - total;


        // Long division truncates: with lifeSpan 10,000,000 and total 8,995,000, 899,500,000 /
        // 10,000,000 gives 89. Zero or negative downtime reports 100, which also keeps a zero
        // lifeSpan from reaching the division.
        double percent = downTime < 1 ? 100 : (total * 100 / lifeSpan);
        String color = null;

        // Each entry is "min-max:code", and a percent matches when min <= percent < max, so
        // "50-80:&e" covers 50 through 79. A later matching entry overrides an earlier one, and
        // with no match the default colour is used.
        for (String percentColor : MessageConfig.messages_percentColors) {
            String range = percentColor.split(":")[0];
            String colorCode = percentColor.split(":")[1];

            int min = Integer.parseInt(range.split("-")[0]);
            int max = Integer.parseInt(range.split("-")[1]);

            if (percent >= min) {
                if (percent < max) {
                    color = colorCode;
                }
            }
        }
        if (color == null)
            color = MessageConfig.messages_defaultPercentColor;

        // %percent% gets the whole-number value and %color% the translated colour code.
        sender.sendMessage(MessageConfig.getMessage(MessageConfig.messages_percent).replaceAll("%percent%", (int) percent + "").replaceAll("%color%", ChatColor.translateAlternateColorCodes('&', color)));
    }

    /**
     * The bare command shows only the current session's uptime since this enable.
     */
    @Default
    @CommandAlias("uptime")
    public void onUpTimeCommand(CommandSender sender) {
        if (!sender.hasPermission(PermissionConfig.permissions_upTimeCommand_current)) {
            sender.sendMessage(MeConfig.getMessage(MessageConfig.messages_noPermission).replaceAll("%permission%", PermissionConfig.permissions_upTimeCommand_current));
            return;
        }
        sender.sendMessage(MessageConfig.getMessage(MessageConfig.messages_currentServerUpTime).replaceAll("%time%", TimeFormatUtil.formatTime(System.currentTimeMillis() - AtherialPlayTime.getInstance().getStartTime())));

    }

    private void sendUpTimeHelp(CommandSender sender) {
        for (String line : MessageConfig.messages_upTimeHelpLines) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', line));
        }
    }
}
