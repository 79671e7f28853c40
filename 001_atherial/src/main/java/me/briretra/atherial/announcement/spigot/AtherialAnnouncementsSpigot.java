/*
 * Runs the announcement plugin on a Spigot server. On enable it makes sure announcements.yml
 * exists, loads it through SpigotAtherialAnnouncementsConfig, registers the command and starts a
 * once-a-second task on the main thread. That task compares the clock with a stored deadline and
 * asks getNextAnnouncement for the next entry. When one comes back, it pushes the deadline forward
 * by the configured interval and broadcasts it. Broadcasting fills placeholders for the console
 * and for each player outside the disabled worlds, and hands player text to PlaceholderAPI when
 * that hook is allowed. The config object is reached through its static INSTANCE, which exists
 * only after onAtherialEnable has built it.
 */
package me.briretra.atherial.announcement.spigot;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.clip.placeholderapi.PlaceholderAPI;
import me.briretra.atherial.announcement.spigot.commands.AtherialAnnouncementsCommand;
import me.briretra.atherial.announcement.spigot.config.Hook;
import me.briretra.atherial.announcement.spigot.config.SpigotAtherialAnnouncementsConfig;
import me.briretra.atherial.core.announcement.Announcement;
import me.briretra.atherial.core.announcement.AtherialAnnouncementsConfig;
import me.briretra.atherial.core.announcement.AtherialAnnouncementsPlugin;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class AtherialAnnouncementsSpigot extends JavaPlugin implements AtherialAnnouncementsPlugin {


    /**
     * Wall-clock deadline in epoch milliseconds after which the scheduled task may broadcast; set
     * in onAtherialEnable and then only by that task.
     */
    private long nextBroadcast;
    /**
     * Index exposed through the getter and setter; onAtherialEnable resets it to 0, so every
     * enable starts from the first position.
     */
    private int currentAnnouncement;

    @Override
    public void onEnable() {
        // The data folder must exist before the config file is looked up in it and copied into it.
        if (!getDataFolder().exists()) {
            getDataFolder().mkdirs();
        }


        onAtherialEnable();

    }


    @Override
    public void onDisable() {
        onAtherialDisable();
    }

    /**
     * on atherial enable
     */
    @Override
    public void onAtherialEnable() {
        currentAnnouncement = 0;
        File file = new File(getDataFolder(), "announcements.yml");
        if (!file.exists()) {
            // Copies the bundled default only when no file is present, so an existing, edited file
            // is not overwritten even though replace is true.
            saveResource("announcements.yml", true);
        }
        // Constructing the config also sets SpigotAtherialAnnouncementsConfig.INSTANCE, which
        // getAtherialAnnouncementsConfig and the command read later.
        AtherialAnnouncementsConfig atherialAnnouncementsConfig = new SpigotAtherialAnnouncementsConfig(file);

        try {
            atherialAnnouncementsConfig.loadConfig();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Returning here skips command registration and scheduling, so the plugin stays loaded
            // but never broadcasts.
            return;
        }

        PluginCommand atherialAnnouncementsPluginCommand = getCommand("atherialannouncements");
        AtherialAnnouncementsCommand atherialAnnouncementsCommand = new AtherialAnnouncementsCommand(this);
        atherialAnnouncementsPluginCommand.setExecutor(atherialAnnouncementsCommand);
        atherialAnnouncementsPluginCommand.setTabCompleter(atherialAnnouncementsCommand);
        // The first deadline is one interval from now; for example, an interval of 60 gives now +
        // 60000 ms.
        nextBroadcast = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(atherialAnnouncementsConfig.getAnnouncementIntervalFromConfig() ); //current time + the number of seconds times milliseconds
        // Runs on the main thread every 20 ticks (about once a second at 20 TPS), starting after
        // 20 ticks, so broadcasts fire up to about a second after the deadline.
        Bukkit.getScheduler().scheduleSyncRepeatingTask(this, () -> {

            if (System.currentTimeMillis() > nextBroadcast) {
                Announcement nextAnnouncement = getNextAnnouncement();
                // When no announcement is returned the deadline is left as it is, so the check
                // repeats on every run until one is available.
                if (nextAnnouncement != null) {
                    // The interval is read from the config again each time, so a reload changes
                    // the gap from the next broadcast on.
                    nextBroadcast = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(atherialAnnouncementsConfig.getAnnouncementIntervalFromConfig() ); //current time + the number of seconds times milliseconds
                    broadcastAnnouncement(nextAnnouncement);
                }
            }
        }, 20L, 20L);


    }

    /**
     * on atherial disable
     */
    @Override
    public void onAtherialDisable() {
        getAtherialAnnouncementsConfig().saveConfig();
    }

    /**
     * gets atherial announcements config
     *
     * @return atherial announcements config
     */
    @Override
    public AtherialAnnouncementsConfig getAtherialAnnouncementsConfig() {
        return SpigotAtherialAnnouncementsConfig.INSTANCE;
    }


    /**
     * @return current broadcasting announcement in the list
     */
    @Override
    public int getCurrentAnnouncement() {
        return currentAnnouncement;
    }

    /**
     * @param index the index of the current announcement
     */
    @Override
    public void setCurrentAnnouncement(int index) {
        this.currentAnnouncement = index;
    }

    /**
     * @return the list of announcements from the config
     */
    @Override
    public List<Announcement> getAnnouncementList() {
        return getAtherialAnnouncementsConfig().getAnnouncementsFromConfig();
    }

    /**
     * @param announcement broadcast an announcement
     */
    @Override
    public void broadcastAnnouncement(Announcement announcement) {
        // Counts players in every world, disabled ones included, so %playercount% is the same for
        // the console and for all recipients.
        int playerCount = Bukkit.getWorlds().stream().mapToInt(world -> world.getPlayers().size()).sum();

        // The console has no player or world, so those two placeholders become N/A.
        Bukkit.getConsoleSender().sendMessage(
                ChatColor.translateAlternateColorCodes('&',announcement.getMessage())
                        .replaceAll("%player%", "N/A")
                        .replaceAll("%worldname%", "N/A")
                        .replaceAll("%playercount%", String.valueOf(playerCount))
                        .replaceAll("%maxplayers%", String.valueOf(Bukkit.getMaxPlayers()))
        );


        for (World world : Bukkit.getWorlds()) {
            // Players in worlds listed under disabledWorlds get nothing; the list is read from the
            // config again for each world.
            if (!getAtherialAnnouncementsConfig().getDisabledWorlds().contains(world.getName())) {
                for (Player player : world.getPlayers()) {
                    String message = ChatColor.translateAlternateColorCodes('&',announcement.getMessage());

                    // With the hook allowed, the built-in replacement below is skipped and only
                    // PlaceholderAPI's substitution is applied to the message.
                    if (Hook.PLACEHOLDER_API.isAllowedToHook()) {
                        player.sendMessage(PlaceholderAPI.setPlaceholders(player, message));
                    } else {
                        message = message.replaceAll("%player%", player.getName())
                                .replaceAll("%worldname%", player.getWorld().getName())
                                .replaceAll("%playercount%", String.valueOf(playerCount))
                                .replaceAll("%maxplayers%", String.valueOf(Bukkit.getMaxPlayers()));
                        player.sendMessage(message);
                    }

                }
            }
        }



    }
}
