/*
 * Keeps joined players in a concurrent online map and looked-up absent players in an offline
 * cache, moving their play time to and from the plugin's main config file. loadPlayerAsync reads
 * or creates players.<uuid> on join and registers the player; a save method appends the finished
 * session, writes the new total, saves the file and unregisters the player. getOfflinePlayerAsync
 * resolves a lowercase name through names.<name>.uuid and caches what it reads until a repeating
 * task evicts it. Another repeating task rebuilds the top-ten lines from the file.
 */
package me.briretra.atherial.playtime.player;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import me.briretra.atherial.playtime.AtherialPlayTime;
import me.briretra.atherial.playtime.configs.MessageConfig;
import me.briretra.atherial.playtime.configs.SettingConfig;
import me.briretra.atherial.playtime.player.online.OfflineAtherialPlayer;
import me.briretra.atherial.playtime.player.online.OnlineAtherialPlayer;
import me.briretra.atherial.playtime.utilities.TimeFormatUtil;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class AtherialPlayerManager {
    /**
     * Filled by loadPlayerAsync and emptied by the save methods, so a UUID is present only between
     * a load and its save.
     */
    private Map<UUID, OnlineAtherialPlayer> onlineAtherialPlayerMap;
    /**
     * Filled only by getOfflinePlayerAsync; entries leave only through the expiry task below.
     */
    private Map<UUID, OfflineAtherialPlayer> offlineAtherialPlayerMap;
    /**
     * updateTopTenSync swaps in a newly built list instead of editing this one; volatile makes the
     * new reference visible to other threads.
     */
    private volatile List<String> topTenStringList;

    public AtherialPlayerManager() {
        onlineAtherialPlayerMap = new ConcurrentHashMap<>();
        offlineAtherialPlayerMap = new ConcurrentHashMap<>();
        topTenStringList = new ArrayList<>();
        // Every 20 ticks, first after 20, expired UUIDs are collected before any is removed, so
        // removal happens outside the stream.
        Bukkit.getScheduler().scheduleAsyncRepeatingTask(AtherialPlayTime.getInstance(), () -> {
            List<UUID> expiredUuids = offlineAtherialPlayerMap.values().stream().filter(offlineAtherialPlayer -> System.currentTimeMillis() > offlineAtherialPlayer.getExpireTime()).map(OfflineAtherialPlayer::getUuid).collect(Collectors.toList());
            for (UUID uuid : expiredUuids) {
                offlineAtherialPlayerMap.remove(uuid);
            }
        }, 20, 20);

        // The interval is seconds times 20 ticks: the default 500 gives 10,000 ticks, also used as
        // the first delay, so the list stays empty until the first run. The value is read once
        // here, so later changes do not reschedule.
        Bukkit.getScheduler().scheduleAsyncRepeatingTask(AtherialPlayTime.getInstance(), this::updateTopTenSync,
                SettingConfig.topTenUpdateInterval * 20,SettingConfig.topTenUpdateInterval * 20);
    }

    /**
     * This returns the list that updateTopTenSync last finished; each update builds a new one.
     */
    public List<String> getTopTenStringList() {
        return topTenStringList;
    }

    /**
     * Looks up a player by name on an async task and runs at most one callback, on that worker
     * thread: playerConsumer with a cached or freshly read player, or onFailure when no names
     * entry or players section exists. Either callback may be null.
     */
    public void getOfflinePlayerAsync(String name, Consumer<OfflineAtherialPlayer> playerConsumer, Runnable onFailure) {
        AtherialPlayTime atherialPlayTime = AtherialPlayTime.getInstance();
        new BukkitRunnable() {
            @Override
            public void run() {
                FileConfiguration config = atherialPlayTime.getConfig();
                // Lowercasing matches how the load and save methods write the names index.
                if (config.isSet("names." + name.toLowerCase() + ".uuid")) {
                    UUID uuid = UUID.fromString(config.getString("names." + name.toLowerCase() + ".uuid"));
                    // Read before the cache check but applied only to a freshly read player; a
                    // cached one keeps its earlier flag.
                    boolean online = onlineAtherialPlayerMap.containsKey(uuid);
                    if (offlineAtherialPlayerMap.containsKey(uuid)) {
                        if (playerConsumer != null) {
                            playerConsumer.accept(offlineAtherialPlayerMap.get(uuid));
                        }
                        return;
                    }

                    if (!config.isSet("players." + uuid.toString())) {
                        if (onFailure != null) {
                            onFailure.run();
                        }
                    } else {
                        ConfigurationSection configurationSection = config.getConfigurationSection("players." + uuid.toString());
                        List<Session> sessionList = new ArrayList<>();
                        for (String session : configurationSection.getStringList("sessions")) {
                            // Each entry is "id,login,logout", e.g. "3,1000,5000" gives Session(3,
                            // 1000, 5000); a malformed entry throws and neither callback runs.
                            String[] strings = session.split(",");
                            int sessionNumber = Integer.parseInt(strings[0]);
                            long loginTime = Long.parseLong(strings[1]);
                            long logoutTime = Long.parseLong(strings[2]);
                            sessionList.add(new Session(sessionNumber, loginTime, logoutTime));
                        }

                        OfflineAtherialPlayer offlineAtherialPlayer = new OfflineAtherialPlayer(uuid, configurationSection.getString("name"), sessionList, 0, configurationSection.getLong("playTime", 0L));
                        // Cached before the consumer runs, so later lookups of the same UUID
                        // return this instance.
                        offlineAtherialPlayerMap.put(uuid, offlineAtherialPlayer);
                        offlineAtherialPlayer.setOnline(online);
                        if (playerConsumer != null) {
                            playerConsumer.accept(offlineAtherialPlayer);
                        }
                    }

                } else {
                    //player didnt play on the server
                    if (onFailure != null) {
                        onFailure.run();
                    }
                }

            }
        }.runTaskAsynchronously(atherialPlayTime);
    }

    /**
     * On an async task, hands back an already registered record unchanged, or reads the stored
     * sessions and total (creating an empty section on first join), registers a new online record
     * with its login clock at now, runs the consumer and saves the file.
     */
    public void loadPlayerAsync(Player player, Consumer<OnlineAtherialPlayer> playerConsumer) {
        new BukkitRunnable() {
            @Override
            public void run() {
                if (onlineAtherialPlayerMap.containsKey(player.getUniqueId())) {
                    if (playerConsumer != null) {
                        playerConsumer.accept(onlineAtherialPlayerMap.get(player.getUniqueId()));
                    }
                    return;
                }

                AtherialPlayTime atherialPlayTime = AtherialPlayTime.getInstance();
                FileConfiguration config = atherialPlayTime.getConfig();
                if (config.isSet("players." + player.getUniqueId().toString())) {
                    ConfigurationSection configurationSection = config.getConfigurationSection("players." + player.getUniqueId().toString());
                    List<Session> sessionList = new ArrayList<>();
                    for (String session : configurationSection.getStringList("sessions")) {
                        String[] strings = session.split(",");
                        int sessionNumber = Integer.parseInt(strings[0]);
                        long loginTime = Long.parseLong(strings[1]);
                        long logoutTime = Long.parseLong(strings[2]);
                        sessionList.add(new Session(sessionNumber, loginTime, logoutTime));
                    }

                    String playerPath = "players." + player.getUniqueId().toString() + ".";
                    // Name and lowercase names entry are rewritten at every join so a renamed
                    // player is found by the new name; any entry for an older name still points at
                    // this UUID.
                    config.set(playerPath + "name", player.getName());

                    config.set("names." + player.getName().toLowerCase() + ".uuid", player.getUniqueId().toString());

                    // The clock starts now, on top of the stored playTime, which defaults to 0
                    // when the key is missing.
                    OnlineAtherialPlayer onlineAtherialPlayer = new OnlineAtherialPlayer(player.getUniqueId()
                            , player.getName(), true, sessionList, System.currentTimeMillis(), configurationSection.getLong("playTime", 0L)
                            , player);

                    onlineAtherialPlayerMap.put(player.getUniqueId(), onlineAtherialPlayer);
                    if (onlineAtherialPlayerMap.containsKey(player.getUniqueId())) {
                        if (playerConsumer != null) {
                            playerConsumer.accept(onlineAtherialPlayer);
                        }
                    }
                    atherialPlayTime.saveConfig();
                } else {
                    // First join writes an empty session list and a zero total so the section
                    // exists for later loads and lookups.
                    String playerPath = "players." + player.getUniqueId().toString() + ".";
                    config.set(playerPath + "name", player.getName());
                    config.set(playerPath + "sessions", new ArrayList<>());
                    config.set(playerPath + "playTime", 0L);

                    config.set("names." + player.getName().toLowerCase() + ".uuid", player.getUniqueId().toString());

                    OnlineAtherialPlayer onlineAtherialPlayer = new OnlineAtherialPlayer(player.getUniqueId()
                            , player.getName(), true, new ArrayList<>(), System.currentTimeMillis(), 0L
                            , player);
                    onlineAtherialPlayerMap.put(player.getUniqueId(), onlineAtherialPlayer);
                    if (onlineAtherialPlayerMap.containsKey(player.getUniqueId())) {
                        if (playerConsumer != null) {
                            playerConsumer.accept(onlineAtherialPlayer);
                        }
                    }
                    atherialPlayTime.saveConfig();
                }
            }
        }.runTaskAsynchronously(AtherialPlayTime.getInstance());

    }

    /**
     * On an async task, turns the player's saved sessions plus the current one ending now into
     * "id,login,logout" strings, writes them with the name and total, saves the file, unregisters
     * the player and runs onComplete; onFailure runs if the player was not registered.
     */
    public void savePlayerAsync(Player player, Runnable onComplete, Runnable onFailure) {
        AtherialPlayTime atherialPlayTime = AtherialPlayTime.getInstance();
        new BukkitRunnable() {
            @Override
            public void run() {
                if (onlineAtherialPlayerMap.containsKey(player.getUniqueId())) {
                    OnlineAtherialPlayer onlineAtherialPlayer = onlineAtherialPlayerMap.get(player.getUniqueId());
                    List<String> sessionStringList = new ArrayList<>();

                    for (Session session : onlineAtherialPlayer.getSessionList()) {
                        sessionStringList.add(session.getId() + "," + session.getLoginTime() + "," + session.getLogoutTime());
                    }
                    // The new id is the stored count plus one: with 2 past sessions it is 3,
                    // whatever ids those sessions carry.
                    int index = sessionStringList.size() + 1;
                    sessionStringList.add(index + "," + onlineAtherialPlayer.getLoginTime() + "," + System.currentTimeMillis());

                    FileConfiguration config = atherialPlayTime.getConfig();
                    String playerPath = "players." + player.getUniqueId().toString() + ".";
                    config.set(playerPath + "name", player.getName());

                    config.set("names." + player.getName().toLowerCase() + ".uuid", player.getUniqueId().toString());

                    config.set(playerPath + "sessions", sessionStringList);
                    // Read at save time, so the stored total grows by the time since login:
                    // 3,600,000 stored plus 120,000 ms online writes 3,720,000.
                    config.set(playerPath + "playTime", onlineAtherialPlayer.getTotalPlayTime());
                    atherialPlayTime.saveConfig();
                    // Removed only after the file is written, so the next loadPlayerAsync reads
                    // these new values rather than finding the old record.
                    onlineAtherialPlayerMap.remove(player.getUniqueId());
                    if (onComplete != null) {
                        onComplete.run();
                    }
                } else {
                    if (onFailure != null) {
                        onFailure.run();
                    }
                }
            }
        }.runTaskAsynchronously(atherialPlayTime);

    }

    public void savePlayerAsync(Player player, Runnable onComplete) {
        savePlayerAsync(player, onComplete, null);
    }

    public void savePlayerAsync(Player player) {
        savePlayerAsync(player, null, null);
    }

    public OnlineAtherialPlayer getAtherialPlayer(Player player) {
        return getAtherialPlayer(player.getUniqueId());
    }

    /**
     * Checks only the online map, so a player not yet loaded or already saved gives null even if
     * cached offline.
     */
    public OnlineAtherialPlayer getAtherialPlayer(UUID uuid) {
        if (onlineAtherialPlayerMap.containsKey(uuid)) {
            return onlineAtherialPlayerMap.get(uuid);
        }

        return null;
    }

    /**
     * Run by the constructor's async repeating task: collects every players section with a
     * positive playTime, builds one line each, sorts by playTime from highest, and publishes at
     * most ten.
     */
    public void updateTopTenSync() {
        long time = System.currentTimeMillis();
        System.out.println("[AtherialPlayTime] [ASYNC] Updating top ten players");
        AtherialPlayTime atherialPlayTime = AtherialPlayTime.getInstance();
        List<String> newTopTenStringList = new ArrayList<>();
        FileConfiguration config = atherialPlayTime.getConfig();
        Map<UUID,Long> playerMap = new ConcurrentHashMap<>();
        Map<UUID,String> nameMap = new ConcurrentHashMap<>();
        if(config.isSet("players")){
            for (String uuidString : config.getConfigurationSection("players").getKeys(false)) {
                // A key that is not a UUID throws here, ending the run before the published list
                // changes.
                UUID uuid = UUID.fromString(uuidString);
                ConfigurationSection configurationSection = config.getConfigurationSection("players." + uuid.toString());
                long playTime = configurationSection.getLong("playTime",0L);
                // Zero or missing totals, as for a first-time joiner not yet saved, are left out.
                if(playTime > 0) {
                    playerMap.put(uuid, playTime);
                    nameMap.put(uuid, configurationSection.getString("name"));
                }
            }
        }
        // Each line is prefixed with "<playTime>:" so it can be sorted, the prefix is stripped afterwards
        List<String> topTenCandidates = new ArrayList<>();
        for (UUID uuid : playerMap.keySet()) {
            // The raw total is put ahead of the template as "<playTime>:", e.g.
            // "7200000:&a%index%. …", before getMessage and the replacements; replaceAll treats
            // '$' and '\' in a replacement as special, not as plain characters.
            topTenCandidates.add(MessageConfig.getMessage(playerMap.get(uuid) + ":" + MessageConfig.messages_topTenPlayTimePlayer)
                    .replaceAll("%playerName%",nameMap.get(uuid))
                    .replaceAll("%uuid%",uuid.toString())
                    .replaceAll("%time%",TimeFormatUtil.formatTime(playerMap.get(uuid))));
        }
        // Parses the text before the first colon and puts the larger first, so 7200000 sorts ahead
        // of 3600000; it must run before the prefix is stripped.
        topTenCandidates.sort((o1, o2) -> {
            long o2Long = Long.parseLong(o2.split(":")[0]);
            long o1Long = Long.parseLong(o1.split(":")[0]);
            return Long.compare(o2Long, o1Long);
        });

        // Keeps the text after the first colon, which drops the prefix.
        topTenCandidates.replaceAll(s -> {
            if(s.contains(":")){
                // The limit of 2 keeps any later colons in the line.
                return s.split(":", 2)[1];
            }
            return s;
        });

        // With fewer than ten candidates all are kept; otherwise the first ten, which after the
        // sort are the highest totals.
        if(topTenCandidates.size() < 10){
            newTopTenStringList.addAll(topTenCandidates);
        }else{
            newTopTenStringList.addAll(topTenCandidates.subList(0, 10));
        }
        // One reference assignment publishes the finished list, so readers see either the old or
        // the new list, never a half-built one.
        topTenStringList = newTopTenStringList;
        System.out.println("[AtherialPlayTime] [ASYNC] Updated top ten players in " + (System.currentTimeMillis()-time) + "ms");
    }

    /**
     * The same steps as savePlayerAsync on the caller's thread, without callbacks, returning once
     * the file is saved; an unregistered player is ignored.
     */
    public void savePlayerSync(Player player) {
        AtherialPlayTime atherialPlayTime = AtherialPlayTime.getInstance();
            if (onlineAtherialPlayerMap.containsKey(player.getUniqueId())) {
                OnlineAtherialPlayer onlineAtherialPlayer = onlineAtherialPlayerMap.get(player.getUniqueId());
                List<String> sessionStringList = new ArrayList<>();

                for (Session session : onlineAtherialPlayer.getSessionList()) {
                    sessionStringList.add(session.getId() + "," + session.getLoginTime() + "," + session.getLogoutTime());
                }
                int index = sessionStringList.size() + 1;
                sessionStringList.add(index + "," + onlineAtherialPlayer.getLoginTime() + "," + System.currentTimeMillis());

                FileConfiguration config = atherialPlayTime.getConfig();
                String playerPath = "players." + player.getUniqueId().toString() + ".";
                config.set(playerPath + "name", player.getName());

                config.set("names." + player.getName().toLowerCase() + ".uuid", player.getUniqueId().toString());

                config.set(playerPath + "sessions", sessionStringList);
                config.set(playerPath + "playTime", onlineAtherialPlayer.getTotalPlayTime());
                atherialPlayTime.saveConfig();
                onlineAtherialPlayerMap.remove(player.getUniqueId());
            }
    }
}
