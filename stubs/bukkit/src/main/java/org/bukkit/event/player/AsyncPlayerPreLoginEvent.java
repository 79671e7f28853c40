package org.bukkit.event.player;

/**
 * Stand-in for the event fired before a player joins; a result other than ALLOWED refuses the
 * login with the kick message.
 */
public class AsyncPlayerPreLoginEvent {
    public enum Result {
        ALLOWED, KICK_OTHER
    }

    private Result loginResult = Result.ALLOWED;
    private String kickMessage = "";

    public Result getLoginResult() {
        return loginResult;
    }

    public void setLoginResult(Result loginResult) {
        this.loginResult = loginResult;
    }

    public String getKickMessage() {
        return kickMessage;
    }

    public void setKickMessage(String kickMessage) {
        this.kickMessage = kickMessage;
    }
}
