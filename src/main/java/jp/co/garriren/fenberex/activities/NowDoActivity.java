/*
 * Opens the NowDo bottom tab as a page in an UntubWebviewActivity subclass. openFromBottomTab asks
 * the API for the tab settings and starts the activity with the URL found at android.url in the
 * JSON reply. The two static starters put that URL under show_url, plus a flagBackToHome boolean,
 * into a single-top intent. onCreate collapses the web header to zero height and marks the NowDo
 * tab as selected.
 */
package jp.co.garriren.fenberex.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.fenberex.R;

import jp.co.garriren.fenberex.api.Client;

import core.app.lib.common.api.ApiCallback2;
import core.app.lib.common.ui.TabSelector;

import retrofit2.Call;
import retrofit2.Response;

public class NowDoActivity extends UntubWebviewActivity {

    public static final String TAG2 = NowDoActivity.class.getSimpleName();

    public static void startWithUrl(Activity activity, String url) {
        Intent intent = new Intent(activity, NowDoActivity.class);
        // SINGLE_TOP makes an instance already at the top of the task receive the intent, instead
        // of a second copy being stacked on it.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("show_url", url);
        intent.putExtra("flagBackToHome", false);
        activity.startActivity(intent);
    }

    public static void startWithUrlAndFlag(Activity activity, String url, boolean b) {
        Intent intent = new Intent(activity, NowDoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("show_url", url);
        // b is stored as flagBackToHome; startWithUrl makes the same call with false.
        intent.putExtra("flagBackToHome", b);
        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // finish runs after the superclass back handling, and the zero transition removes the exit
        // animation.
        NowDoActivity.this.finish();
        NowDoActivity.this.overridePendingTransition(0, 0);
    }

    public static void openFromBottomTab(final Activity activity) {
        Client.getApiHelper().getBottomTabNowDo().enqueue(new ApiCallback2<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if(response.isSuccessful()) {
                    try {
                        // If the body, the android object or its url is missing, this chain throws
                        // NullPointerException, and in that case nothing is opened.
                        String url = response.body().get("android").getAsJsonObject().get("url").getAsString();
                        startWithUrl(activity, url);
                        // Applied to the calling activity right after the start, so switching from
                        // the tab shows no animation.
                        activity.overridePendingTransition(0, 0);
                    } catch(NullPointerException e) {
                        // URLが取得できない場合は何もしない
                    }
                } else {
                    response.message();
                }
            }

            @Override
            public void onError(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                t.getMessage();
            }
        });
    }

    @Override
    public void onCreate(final Bundle savedInstance) {
        super.onCreate(savedInstance);

        FrameLayout headerView = findViewById(R.id.header_webview);
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        // A height of 0 hides the header area while keeping the view in the layout.
        lp.height = 0;
        headerView.setLayoutParams(lp);

        TabSelector.select(this, TabSelector.Tab.NOWDO);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
