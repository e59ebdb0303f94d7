/*
 * Finds lines in a media playlist's tag list that start with any of the given prefixes and passes
 * them to a TagsListener. With caching on, Searcher remembers reported lines, so a later playlist
 * refresh reports only lines not seen before. The listener is not called when nothing new is
 * found.
 */
package jp.melrovio.streaksplayer.hls;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.melrovio.streaksplayer.ext.hls.playlist.HlsMediaPlaylist;

public class STRHlsTagSearcher {
    private final TagsListener listener;
    private final Searcher searcher;

    public interface TagsListener {
        void onTagsFound(List<String> list);
    }

    public STRHlsTagSearcher(String[] tagPrefixes, boolean cacheFoundTags, TagsListener listener) {
        this.listener = listener;
        this.searcher = new Searcher(tagPrefixes, cacheFoundTags);
    }

    public void searchPlaylist(HlsMediaPlaylist playlist) {
        if (playlist == null || playlist.tags == null) {
            return;
        }
        List<String> list = this.searcher.findTagsByPrefix(playlist.tags);
        TagsListener tagsListener = this.listener;
        if (tagsListener == null || list.isEmpty()) {
            return;
        }
        tagsListener.onTagsFound(list);
    }

    private static final class Searcher {
        private final String[] tagPrefixes;
        /**
         * Null when caching is off, in which case every match is reported on every search.
         */
        private Map<String, String> foundTags;

        public Searcher(String[] tagPrefixes, boolean cacheFoundTags) {
            this.tagPrefixes = tagPrefixes;
            if (cacheFoundTags) {
                // remembers the last 100 tags so that a tag is reported only once
                this.foundTags = new LinkedHashMap<String, String>(16, 0.75F, false) {
                    @Override
                    protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
                        // Insertion order is used (access order false), so lookups don't refresh
                        // entries; the 101st distinct tag evicts the first, which may then be
                        // reported again.
                        return size() > 100;
                    }
                };
            }
        }

        List<String> findTagsByPrefix(List<String> tags) {
            if (tags == null) {
                return null;
            }
            int length = this.tagPrefixes.length;
            List<String> found = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                String prefix = this.tagPrefixes[i];
                // Null or empty prefixes are skipped, since every string starts with the empty
                // string.
                if (TextUtils.isEmpty(prefix)) {
                    continue;
                }
                int size = tags.size();
                // Output is grouped by prefix, then kept in playlist order; with no cache, a line
                // matching two prefixes appears twice.
                for (int j = 0; j < size; j++) {
                    String tag = tags.get(j);
                    if (tag == null || !tag.startsWith(prefix)) {
                        continue;
                    }
                    Map<String, String> cache = this.foundTags;
                    if (cache != null) {
                        if (cache.containsKey(tag)) {
                            continue;
                        }
                        // This also stops the same line being added twice within one search when
                        // prefixes overlap.
                        this.foundTags.put(tag, tag);
                    }
                    found.add(tag);
                }
            }
            return Collections.unmodifiableList(found);
        }
    }
}
