/*
 * Holds a list of user activities and an integer count, both public fields that are also read
 * through getters.
 */
package jp.co.garriren.fenberex.data;

import java.util.List;

public class ActivitiesWrapper {
    public List<UserActivity> activities;
    public int count;

    public ActivitiesWrapper() {
    }

    public List<UserActivity> getActivities() {
        return activities;
    }

    public int getCount() {
        return count;
    }
}
