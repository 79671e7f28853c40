/*
 * Shared state for a tracked player: identity, online flag, past sessions, the start of the
 * current login and the play time saved before it, all times in epoch milliseconds. The play-time
 * getters compute from the system clock on each call instead of storing a running total.
 */
package me.briretra.atherial.playtime.player;

import java.util.List;
import java.util.UUID;

public abstract class AbstractAtherialPlayer<V> implements AtherialPlayer<V> {
    protected final UUID uuid;
    protected final String name;
    protected boolean isOnline;
    protected List<Session> sessionList;
    protected long loginTime;
    protected long playTime;

    public AbstractAtherialPlayer(UUID uuid, String name, boolean isOnline, List<Session> sessionList, long loginTime, long playTime) {
        this.uuid = uuid;
        this.name = name;
        this.isOnline = isOnline;
        this.sessionList = sessionList;
        this.loginTime = loginTime;
        this.playTime = playTime;
    }

    @Override
    public UUID getUuid() {
        return uuid;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isOnline() {
        return isOnline;
    }

    @Override
    public void setOnline(boolean online) {
        isOnline = online;
    }

    @Override
    public long getLoginTime() {
        return loginTime;
    }

    @Override
    public long getTotalPlayTime() {
        // Saved time plus time since login: 3,600,000 saved and a login 60,000 ms ago gives
        // 3,660,000.
        return playTime + (System.currentTimeMillis() - loginTime);
    }

    @Override
    public long getCurrentPlayTime() {
        // Counts only the current login; earlier sessions and the saved playTime are excluded.
        return System.currentTimeMillis() - loginTime;
    }

    @Override
    public List<Session> getSessionList() {
        return sessionList;
    }
}
