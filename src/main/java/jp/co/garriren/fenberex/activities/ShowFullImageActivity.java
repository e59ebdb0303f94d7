/*
 * Opens a full-screen photo pager from a photo list and a start position passed in the launching
 * intent, and closes when the close image is tapped. onCreate sets the layout, fills a pager
 * adapter with the photos and jumps to the requested photo; a missing list skips the pager setup,
 * but the close button is still wired.
 */
package jp.co.garriren.fenberex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.fenberex.R;

import java.util.List;

import adapter.ImagePagerAdapter;

public class ShowFullImageActivity extends AppCompatActivity {
    public static final int START_INDEX = 0;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_full_iamge);
        Intent intent = getIntent();
        // Returning here also leaves the close button without a click listener.
        if (intent == null) {
            return;
        }
        // This is a raw, unchecked cast; a missing extra yields null, which skips the whole pager
        // block below.
        List photoList = (List) intent.getSerializableExtra("KEY_PHOTO_LIST");
        int imagePosition = intent.getIntExtra("KEY_PHOTO_POS", 0);
        if (photoList != null) {
            ViewPager viewPager = findViewById(R.id.pickup_pager);
            ImagePagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(adapter);
            adapter.photos.addAll(photoList);
            // This notify is needed because the adapter was attached before its list was filled;
            // with 3 photos and position 1, the line below then selects item 4.
            adapter.notifyDataSetChanged();
            // Offset by the list size so the endless pager can scroll in both directions
            viewPager.setCurrentItem(photoList.size() + imagePosition);
        }
        ((ImageView) findViewById(R.id.img_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ShowFullImageActivity.this.finish();
            }
        });
    }
}
