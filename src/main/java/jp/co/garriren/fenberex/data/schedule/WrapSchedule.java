/*
 * Groups a list of pick-up schedules and a list of regular schedule items under one date string,
 * through plain getters and setters. Both lists stay null until they are set.
 */
package jp.co.garriren.fenberex.data.schedule;

import java.util.List;

public class WrapSchedule {

    public List<Schedule> pickups;
    public List<Schedule> items;
    public String date;

    public List<Schedule> getPickups() {
        return pickups;
    }

    public void setPickups(List<Schedule> pickups) {
        this.pickups = pickups;
    }

    public List<Schedule> getItems() {
        return items;
    }

    public void setItems(List<Schedule> items) {
        this.items = items;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
