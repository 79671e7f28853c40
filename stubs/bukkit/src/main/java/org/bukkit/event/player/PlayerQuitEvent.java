package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Stand-in for the event fired when a player quits, before it leaves the server.
 */
public class PlayerQuitEvent extends PlayerEvent {
    public PlayerQuitEvent(Player player) {
        super(player);
    }
}
