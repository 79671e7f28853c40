package me.briretra.atherial.announcement.spigot.config;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.briretra.atherial.core.announcement.Announcement;
import me.briretra.atherial.core.announcement.AtherialAnnouncementsConfig;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Wraps announcements.yml; every getter reads the in-memory YAML loaded by loadConfig or
 * reloadConfig.
 */
public class SpigotAtherialAnnouncementsConfig implements AtherialAnnouncementsConfig {

    private File file;
    private FileConfiguration fileConfiguration;

    /**
     * Set by the constructor, so the most recently constructed instance is the one everything else
     * sees.
     */
    public static SpigotAtherialAnnouncementsConfig INSTANCE;

    public SpigotAtherialAnnouncementsConfig(File file) {
        this.file = file;
        INSTANCE = this;
    }

    /**
     * @return the announcement list of announcements from the config
     */
    @Override
    public List<Announcement> getAnnouncementsFromConfig() {
        List<Announcement> announcementList = new ArrayList<>();
        // Builds a fresh list on every call, in file order; a missing key gives an empty list.
        fileConfiguration.getStringList("announcements").forEach(announcement -> {
            announcementList.add(new Announcement(announcement));
        });
        return announcementList;
    }

    /**
     * @return the disabled worlds in an announcement
     */
    @Override
    public List<String> getDisabledWorlds() {
        return fileConfiguration.getStringList("disabledWorlds");
    }

    @Override
    public Map<String, Boolean> getHooks() {
        Map<String, Boolean> hooksStringBooleanMap = new HashMap<>();
        if (!fileConfiguration.isSet("hooks")) {
            return hooksStringBooleanMap;
        }

        // Only the direct keys under hooks are read.
        for (String name : fileConfiguration.getConfigurationSection("hooks").getKeys(false)) {
            // A hook whose value is missing or not a boolean counts as false.
            hooksStringBooleanMap.put(name, fileConfiguration.getBoolean("hooks." + name, false));
        }

        return hooksStringBooleanMap;
    }

    /**
     * @return the number for the interval in between each broadcast
     */
    @Override
    public int getAnnouncementIntervalFromConfig() {
        // Seconds between broadcasts; a missing key reads as 0, which makes the once-a-second task
        // broadcast every run.
        return fileConfiguration.getInt("broadcastInterval");
    }

    /**
     * @return the reload config message to send to the sender
     */
    @Override
    public String getReloadConfigMessage() {
        return fileConfiguration.getString("reloadConfigMessage");
    }

    /**
     * @return the format of the help command
     */
    @Override
    public String getHelpCommandFormat() {
        return fileConfiguration.getString("helpCommandFormat");
    }

    /**
     * reloads the config of atherial announcements
     */
    @Override
    public void reloadConfig() {
        // Unlike loadConfig, this does not check first whether the file exists.
        this.fileConfiguration = YamlConfiguration.loadConfiguration(file);
    }

    /**
     * loads the config of atherial announcements
     *
     * @throws FileNotFoundException throws a file not found exception if the file isn't found
     */
    @Override
    public void loadConfig() throws FileNotFoundException {
        if (!file.exists()) {
            throw new FileNotFoundException();
        }
        // Replaces the whole in-memory config; earlier unsaved changes are dropped.
        this.fileConfiguration = YamlConfiguration.loadConfiguration(file);
    }

    /**
     * saves the config of atherial announcements
     */
    @Override
    public void saveConfig() {
        try {
            this.fileConfiguration.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
