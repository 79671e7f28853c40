/*
 * Holds a player's stored data for someone who is not online, always passing false as the online
 * flag to the superclass, plus an expiry timestamp in epoch milliseconds.
 */
package me.briretra.atherial.playtime.player.online;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import me.briretra.atherial.playtime.player.AbstractAtherialPlayer;
import me.briretra.atherial.playtime.player.Session;

public class OfflineAtherialPlayer extends AbstractAtherialPlayer<OfflineAtherialPlayer> {
    /**
     * Defaults to ten seconds after this object is built; setExpireTime replaces it and returns
     * this for chaining.
     */
    private long expireTime = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(10);

    public OfflineAtherialPlayer(UUID uuid, String name, List<Session> sessionList, long loginTime, long playTime) {
        super(uuid, name, false, sessionList, loginTime, playTime);
    }

    public long getExpireTime() {
        return expireTime;
    }

    public OfflineAtherialPlayer setExpireTime(long expireTime) {
        this.expireTime = expireTime;
        return this;
    }

    @Override
    public long getTotalPlayTime() {
        // Returns the stored playTime field unchanged.
        return playTime;
    }
}
