// Stand-in for the LOLa (au ID sign-in) SDK's base of its sign-in activities, which the repo lacks.
package com.lanretix.android.lola.client.oidc;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
    /** Closes the screen without an animation. */
    protected void exit() {
        finish();
        overridePendingTransition(0, 0);
    }
}
