/*
 * Groups the headline, latest and pickup article arrays. Each getter returns the array itself, so
 * changes made by callers show up here.
 */
package jp.co.garriren.fenberex.data;

public class HomeDetail {

    public Article[] headline;

    public Article[] latest;

    public Article[] pickup;

    public Article[] getHeadline() {
        return headline;
    }

    public Article[] getLatest() {
        return latest;
    }

    public Article[] getPickup() {
        return pickup;
    }
}
