/*
 * One finished login period: its number and its login and logout times in epoch milliseconds,
 * stored by the manager as "id,login,logout".
 */
package me.briretra.atherial.playtime.player;

public class Session {
    private int id;
    private long loginTime;
    private long logoutTime;

    public Session(int id, long loginTime, long logoutTime) {
        this.id = id;
        this.loginTime = loginTime;
        this.logoutTime = logoutTime;
    }

    /**
     * Logout minus login, e.g. 5,000 and 65,000 give 60,000.
     */
    public long getPlayTime() {
        return (logoutTime - loginTime);
    }

    public int getId() {
        return id;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public long getLogoutTime() {
        return logoutTime;
    }
}
