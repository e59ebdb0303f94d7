/*
 * Builds a plain text list for one video index entry. It sets an empty ArrayAdapter, asks the
 * service in the background for that entry's videos, and fills the adapter when the reply comes,
 * so the list first appears empty.
 */
package jp.co.pelnetia.koshien_widget.ui.movie.movielist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenberex.R;

import java.util.List;

import jp.co.pelnetia.koshien_widget.service.core.ApiCallback2;
import jp.co.pelnetia.koshien_widget.service.core.ApiClient;
import jp.co.pelnetia.koshien_widget.service.core.ApiError;
import jp.co.pelnetia.koshien_widget.service.response.MovieIndexResponse;
import jp.co.pelnetia.koshien_widget.service.response.MovieResponse;
import jp.co.pelnetia.koshien_widget.util.DebugLog;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The videos of one entry of the video index ("mMovie"): the list data/apps/movie/{id}_list.json,
 * one row per video with its title (its caption when it has none).
 */
public final class MovieListFragment extends Fragment {
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root must itself be a ListView, because it is cast here and returned as the
        // fragment's view.
        ListView list = (ListView) inflater.inflate(R.layout.fragment_movie_list, container, false);
        adapter = new ArrayAdapter<>(requireContext(), R.layout.item_spinner_settingpush);
        list.setAdapter(adapter);
        MovieIndexResponse.Movie movie = requireArguments().getParcelable("mMovie");
        // With Retrofit on Android, enqueue runs the request off the main thread and calls back on
        // it, so the adapter can be changed inside the callback.
        ApiClient.getService().fetchListMovie(movie.getId()).enqueue(new ApiCallback2<List<MovieResponse>>() {
            @Override
            public void onResponse(@NonNull Call<List<MovieResponse>> call, @NonNull Response<List<MovieResponse>> response) {
                // Retrofit gives a null body for a non-2xx reply, so errors stop here too. isAdded
                // drops replies that arrive after the fragment has left its activity.
                if (response.body() == null || !isAdded()) {
                    return;
                }
                // Cleared first, so the rows match the latest reply instead of adding to earlier
                // ones.
                adapter.clear();
                for (MovieResponse video : response.body()) {
                    adapter.add(video.getTitle() != null ? video.getTitle() : video.getCaption());
                }
            }

            @Override
            public void failure(@NonNull Throwable throwable, @NonNull ApiError error) {
                // Only logs, so the list stays as it was, which is empty if no reply has filled
                // it.
                DebugLog.log("movie list: " + error + " " + throwable);
            }
        });
        return list;
    }
}
