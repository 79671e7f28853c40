package me.briretra.atherial.playtime.listeners;

import me.briretra.atherial.playtime.AtherialPlayTime;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class QuitListener implements Listener {

    /**
     * This listener will save the player's playtime when they quit.
     *
     * @param event The event.
     */
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        // Nothing is saved while rebooting, because JoinListener loaded nothing in that state.
        if (AtherialPlayTime.REBOOTING) {
            return;
        }
        // This saves off the main thread and removes the player from the online map.
        AtherialPlayTime.getPlayerManager().savePlayerAsync(event.getPlayer());
    }
}
