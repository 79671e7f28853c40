package me.briretra.atherial.core.announcement;

import java.util.List;

public interface AtherialAnnouncementsPlugin {

    void onAtherialEnable();

    void onAtherialDisable();


    AtherialAnnouncementsConfig getAtherialAnnouncementsConfig();

    int getCurrentAnnouncement();

    void setCurrentAnnouncement(int currentAnnouncement);

    /**
     * Builds a new Announcement from only the current message, then advances the index, wrapping
     * to 0 at the end. An empty list gives null.
     */
    default Announcement getNextAnnouncement() {
        if (getAnnouncementList().isEmpty()) {
            return null;
        }
        final String message = getAnnouncementList().get(getCurrentAnnouncement()).getMessage();
        setCurrentAnnouncement(getCurrentAnnouncement() + 1);
        if (getCurrentAnnouncement() >= getAnnouncementList().size()) {
            setCurrentAnnouncement(0);
        }
        return new Announcement(message);
    }

    List<Announcement> getAnnouncementList();

    void broadcastAnnouncement(Announcement announcement);
}
