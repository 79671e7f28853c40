/*
 * Bukkit executor for /playtime that shows the sender's own total play time, another player's, the
 * top-ten list or help, chosen by the single argument. Online players are read from the player
 * manager's in-memory records. Names not online are looked up asynchronously and answered from a
 * callback. Message templates and permission nodes come from static config fields.
 */
package me.briretra.atherial.playtime.commands;

import me.briretra.atherial.playtime.AtherialPlayTime;
import me.briretra.atherial.playtime.config.MeConfig;
import me.briretra.atherial.playtime.configs.MessageConfig;
import me.briretra.atherial.playtime.configs.PermissionConfig;
import me.briretra.atherial.playtime.player.online.OnlineAtherialPlayer;
import me.briretra.atherial.playtime.utilities.TimeFormatUtil;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class PlayTimeCommand implements CommandExecutor {
    private void sendHelp(CommandSender sender) {
        for (String message : MessageConfig.messages_playTimeHelpLines) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
        }
    }

    /**
     * Always returns true, so Bukkit never prints the command's usage text; with zero or more than
     * one argument only the self view runs.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 1) {
            if (args[0].equalsIgnoreCase("help")) {
                if (!sender.hasPermission(PermissionConfig.permissions_playTimeCommand_help)) {
                    sender.sendMessage(MeConfig.getMessage(MessageConfig.messages_noPermission).replaceAll("%permission%", PermissionConfig.permissions_playTimeCommand_help));
                    return true;
                }
                sendHelp(sender);
            } else if (args[0].equalsIgnoreCase("top")) {
                if (!sender.hasPermission(PermissionConfig.permissions_playTimeCommand_top)) {
                    sender.sendMessage(MeConfig.getMessage(MessageConfig.messages_noPermission).replaceAll("%permission%", PermissionConfig.permissions_playTimeCommand_top));
                    return true;
                }
                // Each cached top-ten line gets its 1-based rank in %index%, and lines are joined
                // with newlines with the trailing one trimmed. Two entries therefore give "A\nB",
                // which fills %top_ten% in every template line.
                int index = 1;
                String topTen = "";
                for (String line : AtherialPlayTime.getPlayerManager().getTopTenStringList()) {
                    topTen+= line.replaceAll("%index%",index+"")+"\n";
                    index++;
                }
                if(topTen.endsWith("\n"))
                    topTen=topTen.substring(0,topTen.length()-1);
                for (String message : MessageConfig.messages_topTenLines) {
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&',message).replaceAll("%top_ten%",topTen));
                }
            } else {
                // Any other single argument is treated as a player name and needs the view-other
                // permission.
                if (!sender.hasPermission(PermissionConfig.permissions_playTimeCommand_viewOther)) {
                    sender.sendMessage(MeConfig.getMessage(MessageConfig.messages_noPermission).replaceAll("%permission%", PermissionConfig.permissions_playTimeCommand_viewOther));
                    return true;
                }
                // An online match is answered at once from its loaded record.
                Player player = Bukkit.getPlayer(args[0]);
                if (player != null && player.isOnline()) {
                    OnlineAtherialPlayer atherialPlayer = AtherialPlayTime.getPlayerManager().getAtherialPlayer(player);
                    sender.sendMessage(MessageConfig.getMessage(MessageConfig.messages_otherPlayTime).replaceAll("%name%", player.getName()).replaceAll("%time%", TimeFormatUtil.formatTime(atherialPlayer.getTotalPlayTime())));
                    return true;
                }
                // Not online: the lookup runs off the main thread, and the first callback replies
                // with the stored record's name and total. The second callback sends the not-found
                // message with the name as typed.
                AtherialPlayTime.getPlayerManager().getOfflinePlayerAsync(args[0], offlineAtherialPlayer -> {
                    long totalPlayTime = offlineAtherialPlayer.getTotalPlayTime();
                    sender.sendMessage(MessageConfig.getMessage(MessageConfig.messages_otherPlayTime).replaceAll("%name%", offlineAtherialPlayer.getName()).replaceAll("%time%", TimeFormatUtil.formatTime(totalPlayTime)));
                }, () -> {
                    // Literal replace, so the typed name is inserted as is.
                    sender.sendMessage(MeConfig.getMessage(MessageConfig.messages_couldNotFindPlayer).replace("%name%", args[0]));
                });

            }


        } else {
            // Only players have a self view; a console sender with no arguments falls through to
            // return true without a message.
            if (sender instanceof Player) {
                Player player = (Player) sender;
                if (!player.hasPermission(PermissionConfig.permissions_playTimeCommand_viewSelf)) {
                    player.sendMessage(MeConfig.getMessage(MessageConfig.messages_noPermission).replaceAll("%permission%", PermissionConfig.permissions_playTimeCommand_viewSelf));
                    return true;
                }
                OnlineAtherialPlayer atherialPlayer = AtherialPlayTime.getPlayerManager().getAtherialPlayer(player);
                player.sendMessage(MessageConfig.getMessage(MessageConfig.messages_myPlayTime).replaceAll("%time%", TimeFormatUtil.formatTime(atherialPlayer.getTotalPlayTime())));
            }
        }
        return true;
    }
}
