// Stand-in for Google's Programmatic Access Library (play-services-pal, not served here): makes a NonceManager
// for a request, as a completed Task of Google's (served) play-services-tasks.
package com.google.ads.interactivemedia.pal;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class NonceLoader {
    public NonceLoader(Context context, ConsentSettings consentSettings) {
    }

    public Task<NonceManager> loadNonceManager(NonceRequest request) {
        return Tasks.forResult(new NonceManager());
    }

    public void release() {
    }
}
