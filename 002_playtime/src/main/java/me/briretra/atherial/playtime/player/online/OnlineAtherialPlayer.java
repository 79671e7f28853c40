/*
 * Pairs a Bukkit Player with the inherited player data; the online flag comes from the caller, not
 * fixed here.
 */
package me.briretra.atherial.playtime.player.online;

import java.util.List;
import java.util.UUID;

import me.briretra.atherial.playtime.player.AbstractAtherialPlayer;
import me.briretra.atherial.playtime.player.Session;

import org.bukkit.entity.Player;

public class OnlineAtherialPlayer extends AbstractAtherialPlayer<OnlineAtherialPlayer> {
    /**
     * Assigned only in the constructor, without a null check.
     */
    private Player player;
    public OnlineAtherialPlayer(UUID uuid, String name, boolean isOnline, List<Session> sessionList, long loginTime, long playTime, Player player) {
        super(uuid, name, isOnline, sessionList, loginTime, playTime);
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }



}
