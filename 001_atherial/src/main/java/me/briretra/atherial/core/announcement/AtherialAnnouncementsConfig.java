/*
 * Declares the announcement configuration contract: the announcement list, disabled worlds, hook
 * flags, interval, message formats, and reload, load and save operations.
 */
package me.briretra.atherial.core.announcement;

import java.io.FileNotFoundException;
import java.util.List;
import java.util.Map;

public interface AtherialAnnouncementsConfig {

    List<Announcement> getAnnouncementsFromConfig();

    List<String> getDisabledWorlds();

    Map<String, Boolean> getHooks();

    int getAnnouncementIntervalFromConfig();

    String getReloadConfigMessage();

    String getHelpCommandFormat();


    void reloadConfig();

    /**
     * Only loadConfig declares a checked FileNotFoundException, so its callers must catch or
     * propagate it.
     */
    void loadConfig() throws FileNotFoundException;
    void saveConfig();
}
