/*
 * ACF command registered under "atherialplaytime" with reload, help and resetconfig subcommands,
 * plus a default that shows help. Each handler checks its own permission first. If the permission
 * is missing, it sends the no-permission message with the node filled into %permission% and stops.
 * Reload and resetconfig report their elapsed time through %ms%.
 */
package me.briretra.atherial.playtime.commands;

import co.aikar.commands.BaseCommand;
import co.aikar.commands.annotation.CommandAlias;
import co.aikar.commands.annotation.Default;
import co.aikar.commands.annotation.Subcommand;

import me.briretra.atherial.playtime.AtherialPlayTime;
import me.briretra.atherial.playtime.config.MeConfig;
import me.briretra.atherial.playtime.configs.MessageConfig;
import me.briretra.atherial.playtime.configs.PermissionConfig;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

@CommandAlias("atherialplaytime")
public class AtherialPlayTimeCommand extends BaseCommand {
    @Subcommand("reload")
    public void onReloadCommand(CommandSender sender) {
        if (!sender.hasPermission(PermissionConfig.permissions_atherialPlayTimeCommand_reload)) {
            sender.sendMessage(MeConfig.getMessage(MessageConfig.messages_noPermission).replaceAll("%permission%", PermissionConfig.permissions_atherialPlayTimeCommand_reload));
            return;
        }
        // Wall-clock timing around the reload; a reload taking 12 ms shows "12" in place of %ms%.
        long time = System.currentTimeMillis();
        AtherialPlayTime.getConfigManager().reload();
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', MessageConfig.messages_reloadConfigMessage).replaceAll("%ms%", (System.currentTimeMillis() - time) + ""));
    }

    @Subcommand("help")
    public void onHelpCommand(CommandSender sender) {
        if (!sender.hasPermission(PermissionConfig.permissions_atherialPlayTimeCommand_help)) {
            sender.sendMessage(MeConfig.getMessage(MessageConfig.messages_noPermission).replaceAll("%permission%", PermissionConfig.permissions_atherialPlayTimeCommand_help));
            return;
        }
        sendHelp(sender);
    }


    @Default
    public void onAtherialPlayTime(CommandSender sender) {
        // The bare command reuses the help permission, so anyone allowed the help subcommand can
        // also run it without arguments.
        if (!sender.hasPermission(PermissionConfig.permissions_atherialPlayTimeCommand_help)) {
            sender.sendMessage(MeConfig.getMessage(MessageConfig.messages_noPermission).replaceAll("%permission%", PermissionConfig.permissions_atherialPlayTimeCommand_help));
            return;
        }
        sendHelp(sender);

    }

    /**
     * Each configured help line is colour-translated from '&' codes and sent as its own message.
     */
    private void sendHelp(CommandSender sender) {
        for (String line : MessageConfig.messages_atherialPlayTimeHelpLines) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', line));
        }
    }

    @Subcommand("resetconfig")
    public void onResetConfig(CommandSender sender) {
        if (!sender.hasPermission(PermissionConfig.permissions_atherialPlayTimeCommand_resetConfig)) {
            sender.sendMessage(MeConfig.getMessage(MessageConfig.messages_noPermission).replaceAll("%permission%", PermissionConfig.permissions_atherialPlayTimeCommand_resetConfig));
            return;
        }
        long time = System.currentTimeMillis();
        // Delegates to the config manager; the reply below reads the static message field after
        // this call returns.
        AtherialPlayTime.getConfigManager().resetConfig();
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', MessageConfig.messages_resetConfigMessage).replaceAll("%ms%", (System.currentTimeMillis() - time) + ""));
    }
}
