/*
 * Bukkit plugin entry point that sets up configuration, commands, listeners and the player manager
 * on enable, and tracks server uptime across restarts in the plugin's own config. onEnable loads
 * config before the commands and player manager. It sums past session durations from the
 * "serverUpTime" list, refreshes the top-ten list off the main thread and loads players already
 * online. onDisable saves online players, unloads the config manager, then appends this session's
 * record and saves. Commands and listeners reach the static instance, config manager and player
 * manager through getters, which return null until onEnable has set them.
 */
package me.briretra.atherial.playtime;

import co.aikar.commands.BukkitCommandManager;

import java.util.List;

import me.briretra.atherial.playtime.commands.AtherialPlayTimeCommand;
import me.briretra.atherial.playtime.commands.PlayTimeCommand;
import me.briretra.atherial.playtime.commands.UpTimeCommand;
import me.briretra.atherial.playtime.config.MeConfigManager;
import me.briretra.atherial.playtime.configs.MessageConfig;
import me.briretra.atherial.playtime.configs.PermissionConfig;
import me.briretra.atherial.playtime.configs.SettingConfig;
import me.briretra.atherial.playtime.listeners.AsyncLoginListener;
import me.briretra.atherial.playtime.listeners.JoinListener;
import me.briretra.atherial.playtime.listeners.QuitListener;
import me.briretra.atherial.playtime.player.AtherialPlayerManager;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public final class AtherialPlayTime extends JavaPlugin implements Listener {
    private static AtherialPlayTime instance;
    private static MeConfigManager configManager;
    private BukkitCommandManager commandManager;

    /**
     * Public flag set true while enabling and again from disable onward; a task cleared it 100
     * ticks after onEnable scheduled it.
     */
    public static boolean REBOOTING = false;

    private static AtherialPlayerManager atherialPlayerManager;


    public static AtherialPlayTime getInstance() {
        return instance;
    }

    public BukkitCommandManager getCommandManager() {
        return commandManager;
    }

    public static MeConfigManager getConfigManager() {
        return configManager;
    }

    public static AtherialPlayerManager getPlayerManager() {
        return atherialPlayerManager;
    }

    /**
     * startTime marks this session's start, totalUpTime is the summed duration of earlier sessions
     * read from config, and firstStartTime is the persisted time of the first ever enable, all in
     * epoch milliseconds.
     */
    private long startTime;
    private long totalUpTime;
    private long firstStartTime;

    public long getTotalUpTime() {
        return totalUpTime;
    }

    public void onEnable() {
        REBOOTING = true;
        instance = this;
        startTime = System.currentTimeMillis();
        loadConfig();
        registerCommands();
        atherialPlayerManager = new AtherialPlayerManager();
        registerListeners();
        // Each entry is "start,stop,duration" in milliseconds and only the third field is summed,
        // so "1000,5000,4000" adds 4000; entries without a comma are skipped.
        for (String upTimeString : getConfig().getStringList("serverUpTime")) {
            if (upTimeString.contains(",")) {
                totalUpTime += Long.parseLong(upTimeString.split(",")[2]);
            }
        }
        new BukkitRunnable() {
            public void run() {
                atherialPlayerManager.updateTopTenSync();
            }
        }.runTaskAsynchronously(this);
        // Players already online when the plugin enables do not fire a join event, so they are
        // loaded here; the callback does nothing.
        for (Player player : Bukkit.getServer().getOnlinePlayers()) {
            atherialPlayerManager.loadPlayerAsync(player, onlineAtherialPlayer -> {

            });
        }
        // Runs on the main thread after 100 ticks, ending the startup window.
        new BukkitRunnable() {
            public void run() {
                REBOOTING = false;
            }
        }.runTaskLater(this, 100);

    }

    private void registerCommands() {
        this.commandManager = new BukkitCommandManager(this);

        // The handler returns false for every exception, so the framework still reports each one.
        this.commandManager.registerCommand(new UpTimeCommand().setExceptionHandler((command,
                                                                                    registeredCommand,
                                                                                    sender,
                                                                                    args,
                                                                                    t) -> false));
        this.commandManager.registerCommand(new AtherialPlayTimeCommand().setExceptionHandler((command,
                                                                                              registeredCommand,
                                                                                              sender,
                                                                                              args,
                                                                                              t) -> false));
        // The playtime command uses a plain Bukkit executor rather than the command manager, so it
        // must be declared in the plugin description or getCommand returns null.
        getCommand("playtime").setExecutor(new PlayTimeCommand());
    }

    private void registerListeners() {
        PluginManager pluginManager = this.getServer().getPluginManager();
        pluginManager.registerEvents(new JoinListener(), this);
        pluginManager.registerEvents(new QuitListener(), this);
        pluginManager.registerEvents(new AsyncLoginListener(), this);
    }

    private void loadConfig() {
        // Writes the bundled config.yml only if none exists, so the reads below have a file behind
        // them.
        this.saveDefaultConfig();
        configManager = new MeConfigManager(this);
        configManager.load(new MessageConfig(),

                new PermissionConfig(),
                new SettingConfig());
        // firstStartTime is written once, on the first run, and kept afterwards; uptime percent is
        // measured from it.
        if (!this.getConfig().isSet("firstStartTime")) {
            this.getConfig().set("firstStartTime", System.currentTimeMillis());
            this.saveConfig();
        }
        firstStartTime = this.getConfig().getLong("firstStartTime");
    }

    public long getFirstStartTime() {
        return firstStartTime;
    }

    public void onDisable() {
        REBOOTING = true;
        // Each online player is saved synchronously, before the config manager is unloaded.
        for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
            atherialPlayerManager.savePlayerSync(onlinePlayer);
        }
        configManager.unload();
        FileConfiguration config = this.getConfig();
        // Reads the existing list, appends "start,stop,duration" for this session and writes it
        // back; onEnable and the uptime list command parse this format.
        List<String> stringList = config.getStringList("serverUpTime");
        stringList.add(startTime + "," + System.currentTimeMillis() + "," + (System.currentTimeMillis() - startTime));
        config.set("serverUpTime", stringList);
        saveConfig();
    }

    public long getStartTime() {
        return this.startTime;
    }
}
