// Stand-in for the STREAKS Player SDK's subtitle.STRSubtitleLoader (vendor AAR): fetches WebVTT subtitle files
// with the SDK's TextRequest and reads them with media3's WebvttParser. When all have ended, the listeners get
// the cues of those that were read; each file that fails is reported on its own first. Colour classes given by
// name are not applied (the app gives none): media3's parser styles cues from the files' own STYLE blocks.
package jp.melrovio.streaksplayer.subtitle;

import android.os.Looper;

import androidx.media3.common.util.Util;
import androidx.media3.extractor.text.CuesWithTiming;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.melrovio.streaksplayer.streaks_api.request.BaseRequest;
import jp.melrovio.streaksplayer.streaks_api.request.TextRequest;
import jp.melrovio.streaksplayer.streaks_api.settings.StreaksApiSettings;

public class STRSubtitleLoader {
    public interface STRSubtitleListener {
        void onParseFinished(STRWebvttSubtitle subtitle);

        void onParseFailed(Exception e, String url);
    }

    private final CopyOnWriteArrayList<STRSubtitleListener> listeners = new CopyOnWriteArrayList<>();
    private final List<BaseRequest.LoaderHandle> loads = new ArrayList<>();
    private final List<CuesWithTiming> cues = new ArrayList<>();
    private int pending;
    private boolean cancelled;

    public void setSubtitleColorsConfig(Map<String, Integer> foregroundColors, Map<String, Integer> backgroundColors) {
    }

    public void addListener(STRSubtitleListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void execute(String[] urls) {
        pending = urls.length;
        for (String url : urls) {
            TextRequest request = new TextRequest(Looper.getMainLooper());
            loads.add(request.getModel(new StreaksApiSettings(url, null, null), new BaseRequest.Callback2<String>() {
                @Override
                public void onSuccess(String text) {
                    try {
                        cues.addAll(STRWebvttSubtitle.parse(Util.getUtf8Bytes(text)));
                    } catch (RuntimeException e) {
                        failed(e, url);
                        return;
                    }
                    ended();
                }

                @Override
                public void onFail(Exception e) {
                    failed(e, url);
                }
            }));
        }
    }

    private void failed(Exception e, String url) {
        if (cancelled) {
            return;
        }
        for (STRSubtitleListener listener : listeners) {
            listener.onParseFailed(e, url);
        }
        ended();
    }

    private void ended() {
        if (cancelled || --pending > 0) {
            return;
        }
        STRWebvttSubtitle subtitle = new STRWebvttSubtitle(new ArrayList<>(cues));
        for (STRSubtitleListener listener : listeners) {
            listener.onParseFinished(subtitle);
        }
    }

    public void cancel() {
        cancelled = true;
        for (BaseRequest.LoaderHandle load : loads) {
            load.cancel();
        }
        loads.clear();
    }
}
