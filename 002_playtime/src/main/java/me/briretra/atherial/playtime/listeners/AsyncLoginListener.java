/*
 * Turns away players at the pre-login stage while AtherialPlayTime.REBOOTING is set, using the
 * rebooting message from MessageConfig.
 */
package me.briretra.atherial.playtime.listeners;

import me.briretra.atherial.playtime.AtherialPlayTime;
import me.briretra.atherial.playtime.configs.MessageConfig;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;

public class AsyncLoginListener implements Listener {

    /**
     * This listener will disallow players if the server is rebooting.
     *
     * @param event The event.
     */
    @EventHandler
    public void onAsyncPlayerPreLogin(AsyncPlayerPreLoginEvent event) {
        // When the flag is clear the event is left untouched, so the login result stays whatever
        // it already was.
        if (AtherialPlayTime.REBOOTING) {
            event.setLoginResult(AsyncPlayerPreLoginEvent.Result.KICK_OTHER);
            event.setKickMessage(ChatColor.translateAlternateColorCodes('&', MessageConfig.messages_rebootingDenyLogin));
        }
    }
}
