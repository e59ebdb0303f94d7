/*
 * Fragment that shows a WebView kept by PreLoadWebViewManager for the URL passed in its arguments.
 * onViewCreated creates the WebView if the manager has none for that URL, wires pull-to-refresh,
 * attaches the view to the layout container and installs a client. onDestroyView detaches it
 * again, so the manager's WebView can outlive this fragment's views.
 */
package jp.co.garriren.fenberex.legacy.view.webview;

import navigation.UrlRedirectionHandlerProvider;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import android.widget.LinearLayout;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fenberex.R;

import jp.co.garriren.fenberex.legacy.data.OpenBrowser;
import jp.co.garriren.fenberex.legacy.utils.AuthWebviewClient;
import jp.co.garriren.fenberex.legacy.view.UndoSwipeRefreshLayout;

public class WebviewPreLoadFragment extends Fragment {

    private static final String KEY_URL_PRELOAD = "KEY_URL_PRELOAD";
    private static final String KEY_CATEGORY_LABEL = "KEY_CATEGORY_LABEL";

    public String url;

    public LinearLayout webviewContainer;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set with KEY_URL_PRELOAD before onCreate; a null Bundle throws here.
        url = getArguments().getString(KEY_URL_PRELOAD);
        getArguments().getString(KEY_CATEGORY_LABEL);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_preload_webviews, container, false);
    }

    @Override
    public final void onDestroyView() {
        // The container is set only in onViewCreated, so detaching is skipped if the view was
        // never created; detaching before super lets the manager take the WebView out while the
        // hierarchy is still intact.
        if (webviewContainer != null) {
            final Context context = getContext();
            final PreLoadWebViewManager manager = context != null ? PreLoadWebViewManager.getInstance(context.getApplicationContext()) : null;
            manager.detachFromContainer(webviewContainer);
        }
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webviewContainer = view.findViewById(R.id.ll_webviews);
        final UndoSwipeRefreshLayout swipeLayout = view.findViewById(R.id.swipelayout);

        final Context context = getContext();
        final PreLoadWebViewManager manager = context != null ? PreLoadWebViewManager.getInstance(context.getApplicationContext()) : null;
        // Creating only when absent lets a recreated fragment reuse the already loaded page
        // instead of starting over.
        if (manager != null && manager.getWebView(url) == null) {
            manager.createWebView(url);
        }

        if (manager != null) {
            // Attach listener for refreshing.
            swipeLayout.setOnRefreshListener(new RefreshListener(this, manager));

            // Attach view.
            manager.attachToContainer(url, webviewContainer);

            /* Add event client */
            manager.getWebView(url).setWebViewClient(new AuthWebviewClient() {
                @Override
                public ComponentActivity getActivity() {
                    return WebviewPreLoadFragment.this.getActivity();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Stops the refresh spinner started by a pull, once the page finishes loading.
                    swipeLayout.setRefreshing(false);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // URLs matching OpenBrowser go to an external ACTION_VIEW activity and are not
                    // loaded here.
                    if (OpenBrowser.matches(url)) {
                        getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    }
                    // Everything else is decided by the Application's redirection handler, whose
                    // result becomes the WebView's override decision; the Application must
                    // implement UrlRedirectionHandlerProvider or the cast throws.
                    return ((UrlRedirectionHandlerProvider) getActivity().getApplication()).getHandler().handleRedirect(getActivity(), url);
                }
            });
        }
    }
}
