/*
 * Handles the atherialannouncements command and its tab completion. A bare command or 'version'
 * shows the plugin name and version, 'reload' reloads the YAML config through
 * SpigotAtherialAnnouncementsConfig.INSTANCE, and 'help' prints one line per entry in
 * subCommandInfoMap in the configured format. Access is layered: the base permission gates
 * everything, and each subcommand checks its own atherialannouncements.command.<name> permission,
 * so a sender lacking it gets no reply. Tab completion offers only the subcommands the sender
 * holds permissions for.
 */
package me.briretra.atherial.announcement.spigot.commands;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.briretra.atherial.announcement.spigot.AtherialAnnouncementsSpigot;
import me.briretra.atherial.announcement.spigot.config.SpigotAtherialAnnouncementsConfig;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class AtherialAnnouncementsCommand implements CommandExecutor, TabCompleter {


    private AtherialAnnouncementsSpigot plugin;
    /**
     * Feeds only the help output; the switch in onCommand and the tab-completion list are written
     * out separately, so a new subcommand has to be added in all three places.
     */
    private Map<String, SubCommandInfo> subCommandInfoMap;

    public AtherialAnnouncementsCommand(AtherialAnnouncementsSpigot plugin) {
        this.plugin = plugin;
        this.subCommandInfoMap = new HashMap<>();
        subCommandInfoMap.put("version", new SubCommandInfo("version", "View the plugin version"));
        subCommandInfoMap.put("reload", new SubCommandInfo("reload", "Reload the atherial announcement config"));
        subCommandInfoMap.put("help", new SubCommandInfo("help", "Help command"));
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender.hasPermission("atherialannouncements.command")) {
            // No arguments behaves like 'version'; two or more arguments, or an unknown one, fall
            // through and send nothing.
            if (args.length == 0) {
                onAtherialAnnouncementsVersionCommand(sender);
            } else if (args.length == 1) {
                // Lower-casing makes 'RELOAD' and 'reload' reach the same case.
                switch (args[0].toLowerCase()) {
                    case "version":
                        onAtherialAnnouncementsVersionCommand(sender);
                        return true;
                    case "reload":
                        onAtherialAnnouncementsReloadCommand(sender);
                        return true;
                    case "help":
                        onAtherialAnnouncementsHelpCommand(sender);
                        return true;
                }
            }
        }

        // Always true, so Bukkit never prints the usage text from plugin.yml, even for denied or
        // unknown input.
        return true;
    }

    private void onAtherialAnnouncementsReloadCommand(CommandSender sender) {
        if (sender.hasPermission("atherialannouncements.command.reload")) {
            // Replaces the loaded YAML in place. Announcements, interval and disabled worlds are
            // read from it on demand, so the running broadcast task picks up the change without a
            // restart.
            SpigotAtherialAnnouncementsConfig.INSTANCE.reloadConfig();
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&',  SpigotAtherialAnnouncementsConfig.INSTANCE.getReloadConfigMessage()));
        }
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if (sender.hasPermission("atherialannouncements.command")) {
            List<String> subStringList = new ArrayList<>();
            if (sender.hasPermission("atherialannouncements.command.reload")) {
                subStringList.add("reload");
            }
            if (sender.hasPermission("atherialannouncements.command.help")) {
                subStringList.add("help");
            }
            if (sender.hasPermission("atherialannouncements.command.version")) {
                subStringList.add("version");
            }

            // A sender with only the base permission gets null rather than an empty list, as does
            // one lacking the base permission.
            if (!subStringList.isEmpty()) {
                if (args.length == 0) {
                    return subStringList;
                }
                List<String> toSendStringList = new ArrayList<>();

                for (String string : subStringList) {
                    // Prefix match on the first argument only; for example, 're' keeps 'reload',
                    // and an empty argument keeps every permitted entry.
                    if (string.startsWith(args[0].toLowerCase())) {
                        toSendStringList.add(string);
                    }
                }
                return toSendStringList;
            }
        }
        return null;
    }


    /**
     * Inner class pairing a name with a description; the help handler reads its fields directly.
     */
    public class SubCommandInfo {
        String name;
        String description;

        public SubCommandInfo(String name, String description) {
            this.name = name;
            this.description = description;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }
    }

    private void onAtherialAnnouncementsHelpCommand(CommandSender sender) {
        if (sender.hasPermission("atherialannouncements.command.help")) {
            String helpCommandFormat = SpigotAtherialAnnouncementsConfig.INSTANCE.getHelpCommandFormat();

            // HashMap iteration order is not insertion order, so help lines may appear in any
            // order.
            for (SubCommandInfo subCommandInfo : subCommandInfoMap.values()) {
                // Colour codes are translated before placeholders are filled; for example, format
                // '&e%name% - %description%' becomes a yellow 'reload - Reload the atherial
                // announcement config' line.
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&',helpCommandFormat)
                        .replaceAll("%name%", subCommandInfo.name)
                        .replaceAll("%description%", subCommandInfo.description));
            }

        }
    }


    private void onAtherialAnnouncementsVersionCommand(CommandSender sender) {
        if (sender.hasPermission("atherialannouncements.command.version")) {
            // Name and version come from the plugin's description file, shown as a bold aqua name
            // followed by a bold white 'v' and the version.
            sender.sendMessage(ChatColor.AQUA + ChatColor.BOLD.toString() + plugin.getDescription().getName() + " " + ChatColor.WHITE + ChatColor.BOLD.toString() + "v" + plugin.getDescription().getVersion());
        }
    }
}
