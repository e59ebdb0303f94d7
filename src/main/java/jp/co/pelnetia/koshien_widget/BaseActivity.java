/*
 * Base activity that sets slide animations when finishing and stores, in private shared
 * preferences, the time in seconds at which the activity last paused.
 */
package jp.co.pelnetia.koshien_widget;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fenberex.R;

import jp.co.pelnetia.koshien_widget.storage.SavingTimeStore;

public abstract class BaseActivity extends AppCompatActivity {

    public SavingTimeStore timeStore;

    public final void finishWithHoldTransition() {
        // Calls the superclass finish directly, skipping the overridden finish below, so only the
        // hold and out animations apply.
        super.finish();
        this.overridePendingTransition(R.anim.translate_hold_activity, R.anim.translate_out);
    }

    @Override
    public final void finish() {
        this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        super.finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.timeStore = new SavingTimeStore();
        this.timeStore.preferences = this.getApplicationContext().getSharedPreferences("SavingTimeSharePreferMain", MODE_PRIVATE);
    }

    @Override
    public void onPause() {
        super.onPause();
        SharedPreferences.Editor editor = this.timeStore.preferences.edit();
        // Milliseconds divided by 1000 give whole seconds, so 1,700,000,000,123 ms becomes
        // 1,700,000,000, which fits in an int; commit writes synchronously before onPause returns.
        editor.putInt("startTime", (int) (System.currentTimeMillis() / 1000));
        editor.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
