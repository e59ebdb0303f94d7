/*
 * Turns an incoming VIEW intent whose URI host equals the app_host string into a NewsActivity
 * launch. It chooses an ACTION code and extras from the URI path segments, then finishes so it
 * does not stay in the back stack.
 */
package jp.co.garriren.fenberex.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.fenberex.R;

import java.util.List;

import jp.co.garriren.fenberex.feature.news.NewsActivity;

/**
 * Opens NewsActivity for app index (deep link) URLs
 */
public class AppIndexActivity extends Activity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
        // A null host becomes an empty string before the comparison below, so equals is never
        // called on null.
        String host = data.getHost();
        List<String> params = data.getPathSegments();

        if (Intent.ACTION_VIEW.equals(action) &&
                data.toString() != null && (host == null ? "" : host).equals(getString(R.string.app_host))) {
            Intent newsIntent = new Intent(this, NewsActivity.class);
            // Example: the path /category/abc/x gives segments [category, abc, x], so ACTION is
            // 259, EXTRA_ACTION_ID is abc and show_url holds the full URI. A first segment other
            // than p or category sets no ACTION extra, yet NewsActivity still opens.
            if (params.size() == 0) {
                // top page
                newsIntent.putExtra("ACTION", 257);
            } else if (params.get(0).equals("p")) {
                // article detail
                newsIntent.putExtra("ACTION", 258);
                newsIntent.putExtra("EXTRA_ACTION_ID", data.toString());
            } else if (params.get(0).equals("category") && params.size() > 1) {
                // category detail
                newsIntent.putExtra("ACTION", 259);
                newsIntent.putExtra("EXTRA_ACTION_ID", params.get(1));
                if (params.size() > 2) {
                    newsIntent.putExtra("show_url", data.toString());
                }
            }

            startActivity(newsIntent);
            finish();
        }
    }
}
