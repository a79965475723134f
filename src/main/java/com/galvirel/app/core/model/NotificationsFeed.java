/*
 * Holds a list of notifications and a set of strings the user has read; equality and hashing
 * delegate to that list and set.
 */
package com.galvirel.app.core.model;

import java.util.ArrayList;
import java.util.Set;

/** User's notifications feed, with the set of items the user has read. */
public final class NotificationsFeed {
    public final ArrayList<AppNotification> items;
    public final Set<String> readByUser;

    /**
     * Keeps the given references uncopied, so later changes to that list or set show through here
     * and shift hashCode.
     */
    public NotificationsFeed(ArrayList<AppNotification> items, Set<String> readByUser) {
        this.items = items;
        this.readByUser = readByUser;
    }

    @Override
    public final boolean equals(Object o) {
        // Equal when the lists match in order and the sets hold the same members.
        if (this != o) {
            if (o instanceof NotificationsFeed) {
                NotificationsFeed feed = (NotificationsFeed) o;
                ArrayList items = feed.items;
                if (this.items.equals(items) && readByUser.equals(feed.readByUser)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i = items.hashCode() * 31;
        return readByUser.hashCode() + i;
    }

    @Override
    public final String toString() {
        return "NotificationsFeed(items=" + items + ", readByUser=" + readByUser + ")";
    }
}
