/*
 * Groups a date string with two Schedule lists, items and pickups. The fields have no defaults, so
 * each getter returns null until something sets it, and the lists are kept as given.
 */
package jp.co.garriren.fenberex.legacy.data.schedule;

import java.util.List;

public class WrapSchedule {
    private String date;
    private List<Schedule> items;
    private List<Schedule> pickups;

    public String getDate() {
        return this.date;
    }

    public List<Schedule> getItems() {
        return this.items;
    }

    public List<Schedule> getPickups() {
        return this.pickups;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setItems(List<Schedule> items) {
        this.items = items;
    }

    public void setPickups(List<Schedule> pickups) {
        this.pickups = pickups;
    }
}
