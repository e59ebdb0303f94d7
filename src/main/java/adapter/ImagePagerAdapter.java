package adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import jp.co.garriren.fenberex.legacy.data.refactor.Photo;

/**
 * The full-image screen's photos, one page each. The pages run through the list three times, so a
 * pager started in the middle round can be scrolled either way.
 */
public class ImagePagerAdapter extends FragmentStatePagerAdapter {
    public final List<Photo> photos = new ArrayList<>();

    public ImagePagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public int getCount() {
        return photos.size() * 3;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Photo photo = photos.get(position % photos.size());
        Bundle args = new Bundle();
        args.putString("url", photo.getUrl());
        args.putString("caption", photo.getCaption());
        Fragment page = new ImageFragment();
        page.setArguments(args);
        return page;
    }

    /** One photo, fitted to the screen; its caption is what the page reads out. */
    public static class ImageFragment extends Fragment {
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            ImageView image = new ImageView(inflater.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setContentDescription(requireArguments().getString("caption"));
            Glide.with(this).load(requireArguments().getString("url")).into(image);
            return image;
        }
    }
}
