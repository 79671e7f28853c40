package me.briretra.atherial.playtime.listeners;

import me.briretra.atherial.playtime.AtherialPlayTime;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinListener implements Listener {

    /**
     * This listener will register the player into the playtime system.
     *
     * @param event The event.
     */
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // No record is loaded while rebooting, which matches QuitListener skipping the save.
        if (AtherialPlayTime.REBOOTING) {
            return;
        }

        // Loading runs off the main thread and the callback does nothing.
        AtherialPlayTime.getPlayerManager().loadPlayerAsync(event.getPlayer(), onlineAtherialPlayer -> {
            // Player is loaded
        });
    }
}
