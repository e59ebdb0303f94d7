/*
 * Stores a UUID and its expiry time in a named preference store, and returns the UUID only while
 * it has not expired.
 */
package com.sybedor.synapse.kddi.android.library.preference;

import android.content.Context;

import com.sybedor.synapse.kddi.android.library.api.kddi.CookieResponseSet;
import com.sybedor.synapse.kddi.android.library.util.Logr;
import com.sybedor.synapse.kddi.android.library.util.StringUtils;

import java.util.Date;

/**
 * SharedPreferences
 */
public class SynapsePreferenceManager extends AbsSharedPreferenceManager {

    private static final String KEY_SYNAPSE_UUID = "synapse_uuid";
    private static final String KEY_SYNAPSE_UUID_EXPIRES = "synapse_uuid_expires";

    /**
     * Constructor
     *
     * @param context Context
     */
    public SynapsePreferenceManager(Context context) {
        super(context, "synapse_preference");
    }

    @Override
    public void deleteAll() {
        super.deleteAll();
    }

    public String getSynapseUuid() {
        String res = getString(KEY_SYNAPSE_UUID);

        // A missing expiry reads as 0, so a stored UUID without one is reported as expired. The
        // check compares against Date.getTime() epoch milliseconds with a strict greater-than, so
        // the UUID is still returned at the exact expiry instant.
        long expires = getLong(KEY_SYNAPSE_UUID_EXPIRES, 0);
        Date now = new Date();
        if (now.getTime() > expires) {
            Logr.d("cookie expires", "now = " + now.getTime() + ", expires = " + expires);
            return "";
        }

        Logr.d("valid cookie ", "now = " + now.getTime() + ", expires = " + expires);

        return res;
    }

    public void saveSynapseUuid(CookieResponseSet cookieResponseSet) {
        // Saves both values only when the UUID is non-empty and the expiry is positive. Otherwise
        // the previously stored pair stays untouched.
        if (!StringUtils.isNullOrEmpty(cookieResponseSet.getSynapseUuid())
            && cookieResponseSet.getExpires() > 0) {
            saveString(KEY_SYNAPSE_UUID,
                cookieResponseSet.getSynapseUuid());
            saveLong(KEY_SYNAPSE_UUID_EXPIRES,
                cookieResponseSet.getExpires());
        }
    }
}
