/*
 * Read-only holder that pairs a list of user activities with a count stored on its own rather than
 * taken from the list's size.
 */
package jp.co.garriren.fenberex.legacy.data;

import java.util.List;

public class ActivitiesWrapper {
    private List<UserActivity> activities;
    private int count;

    public List<UserActivity> getActivities() {
        return activities;
    }

    public int getCount() {
        return count;
    }
}
