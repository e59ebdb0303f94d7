package jp.co.pelnetia.koshien_widget.storage;

import android.content.SharedPreferences;

/**
 * Where a screen stores the time it was last left ("startTime", in seconds).
 */
public final class SavingTimeStore {
    public SharedPreferences preferences;
}
