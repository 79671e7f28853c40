/*
 * Contract for a tracked player's identity, online flag, sessions and play-time totals; it extends
 * Serializable, and no member uses V.
 */
package me.briretra.atherial.playtime.player;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

public interface AtherialPlayer<V>  extends Serializable {
    UUID getUuid();

    long getTotalPlayTime();

    String getName();

    boolean isOnline();

    long getLoginTime();

    long getCurrentPlayTime();

    List<Session> getSessionList();

    void setOnline(boolean value);
}
