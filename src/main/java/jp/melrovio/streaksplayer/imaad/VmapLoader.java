/*
 * Fetches a VMAP or VAST document from a URL, parses it, and turns its ad breaks into a map from
 * offset in seconds to ad tag URIs for listeners. setUrl must come before fetchVmap, which reports
 * an empty URL as a failure. The TextRequest response is parsed into vmap, then buildAdTagMap
 * reads the playlist of vmap. Results reach the registered listeners as onVmapLoaded, or as
 * onFailure for request errors, parse errors and documents with no usable breaks.
 */
package jp.melrovio.streaksplayer.imaad;

import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.melrovio.streaksplayer.imaad.model.TimeOffset;
import jp.melrovio.streaksplayer.imaad.model.vast.VAST;
import jp.melrovio.streaksplayer.imaad.model.vmap.AdBreak;
import jp.melrovio.streaksplayer.imaad.model.vmap.AdSource;
import jp.melrovio.streaksplayer.imaad.model.vmap.VMAP;
import jp.melrovio.streaksplayer.imaad.xml.XMLDomParseException;
import jp.melrovio.streaksplayer.imaad.xml.XMLObject;
import jp.melrovio.streaksplayer.streaks_api.request.BaseRequest;
import jp.melrovio.streaksplayer.streaks_api.request.TextRequest;
import jp.melrovio.streaksplayer.streaks_api.settings.StreaksApiSettings;

public class VmapLoader {

    /**
     * Copy-on-write, so listeners can change during a notification; addIfAbsent keeps each one
     * once.
     */
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private String url;
    private VMAP vmap;
    /**
     * Sent with the URL in the request settings.
     */
    private String contentId;


    /**
     * 時間を項目として持つ広告タグのマップ。 Keyがオフセット(sec)
     */
    private SortedMap buildAdTagMap() {
        if (this.vmap == null || this.vmap.playlist == null) return null;

        // Orders -1 (the end break) after every other offset and the rest ascending; with breaks
        // at end, 30 and start, the keys iterate as 0, 30, -1.
        Comparator<Float> comparator = (a, b) -> {
            if (a.equals(b)) return 0;
            if (a.equals(-1f)) {
                return 1;
            }
            if (b.equals(-1f)) {
                return -1;
            }
            return Float.compare(a, b);
        };

        SortedMap<Float, List<String>> offsetMap = new TreeMap<>(comparator);
        for (AdBreak pAdBreak : this.vmap.playlist) {

            TimeOffset pTimeOffset = pAdBreak.timeOffset;
            int keyOffset = -1;
            // End maps to -1 and start to 0; other offsets use their whole seconds, and a break
            // whose seconds come back negative is dropped.
            if (pTimeOffset.isEnd()) {
                keyOffset = -1;
            } else if (pTimeOffset.isStart()) {
                keyOffset = 0;
            } else {
                final int pPlaylistSecond = pTimeOffset.getSecond(-1);
                if (pPlaylistSecond < 0) {
                    continue;
                }
                keyOffset = pPlaylistSecond;
            }

            AdSource adSource = pAdBreak.adSource;
            // Breaks without an ad tag URI are dropped, so an offset appears only when it has at
            // least one tag.
            if (adSource == null || TextUtils.isEmpty(adSource.adTagURI)) {
                continue;
            }

            // Breaks at the same offset share one list, in playlist order.
            List<String> adTagList = offsetMap.get((float) keyOffset);
            if (adTagList == null) {
                adTagList = new ArrayList<>();
                offsetMap.put((float) keyOffset, adTagList);
            }
            adTagList.add(pAdBreak.adSource.adTagURI);
        }

        // Can be empty when every break was dropped; fetchVmap treats that as a failure.
        return offsetMap;
    }

    void addListener(Listener listener) {
        listeners.addIfAbsent(listener);
    }

    /**
     * VMAPの取得
     */
    void fetchVmap() {
        if (TextUtils.isEmpty(this.url)) {
            notifyFailure(new IllegalStateException("対象のURLが空です"));
            return;
        }

        final TextRequest vmapRequest = new TextRequest(Looper.getMainLooper());
        final StreaksApiSettings settings = new StreaksApiSettings(this.url, this.contentId, null);
        vmapRequest.getModel(settings, new BaseRequest.Callback2() {

            @Override
            public void onSuccess(Object pResponse) {
                handleVmapResponse((String) pResponse);
            }

            @Override
            public void onFail(Exception e) {
                notifyFailure(e);
            }

            private void handleVmapResponse(String pString) {
                if (TextUtils.isEmpty(pString)) {

                    notifyFailure(new IllegalStateException("VMAPファイルの取得に失敗しました"));
                    return;
                }

                try {
                    final XMLObject xmlObj = new XMLObject(pString, null);
                    // A VMAP root is parsed in full. A VAST root, under either element name, is
                    // parsed with the result discarded and the VMAP is built from the URL instead;
                    // a parse exception still reaches the catch below.
                    if (xmlObj.hasElement("VMAP")) {
                        vmap = new VMAP(xmlObj.getObject("VMAP"));

                    } else if (xmlObj.hasElement("VAST")) {
                        new VAST(xmlObj.getObject("VAST"));
                        vmap = new VMAP(url);

                    } else if (xmlObj.hasElement("VideoAdServingTemplate")) {
                        new VAST(xmlObj.getObject("VideoAdServingTemplate"));
                        vmap = new VMAP(url);

                    } else {
                        // The message includes the whole response text.
                        throw new XMLDomParseException("no VAST/VMAP tag found. (" + pString + ")");
                    }

                    final SortedMap offsetMap = buildAdTagMap();

                    // A parsed document with no offsets is reported as a failure, not as an empty
                    // success.
                    if (offsetMap == null || offsetMap.keySet().isEmpty()) {
                        notifyFailure(new IllegalStateException("VMAP解析は成功しましたが、その中に表示可能な広告定義がありません。"));
                        return;
                    }

                    notifySuccess(vmap, offsetMap);
                } catch (Exception e) {
                    notifyFailure(e);
                }
            }
        });
    }

    /**
     * Null entries in the listener list are skipped.
     */
    private void notifyFailure(Exception e) {
        for (Listener listener : listeners) {
            if (listener == null) continue;

            listener.onFailure(e);
        }
    }

    private void notifySuccess(VMAP vmap, SortedMap offsetMap) {
        for (Listener listener : listeners) {
            if (listener == null) continue;

            listener.onVmapLoaded(vmap, offsetMap);
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public VmapLoader(String contentId) {
        this.contentId = contentId;
    }

    interface Listener {
        void onVmapLoaded(VMAP vmap, SortedMap offsetMap);
        void onFailure(Exception e);
    }
}
