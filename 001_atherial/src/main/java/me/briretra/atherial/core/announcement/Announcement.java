package me.briretra.atherial.core.announcement;

/**
 * One announcement: the message as written in announcements.yml.
 */
public class Announcement {
    private final String message;

    public Announcement(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
