package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Stand-in for the event fired when a player has joined.
 */
public class PlayerJoinEvent extends PlayerEvent {
    public PlayerJoinEvent(Player player) {
        super(player);
    }
}
