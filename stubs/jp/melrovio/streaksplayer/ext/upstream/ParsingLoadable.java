// Stand-in for the STREAKS Player SDK's ext.upstream.ParsingLoadable (its media3 fork, vendor AAR): loads a
// resource and parses it, handed on to media3's ParsingLoadable.
package jp.melrovio.streaksplayer.ext.upstream;

import android.net.Uri;

import androidx.media3.datasource.DataSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import jp.melrovio.streaksplayer.ext.datasource.DataSpec;

public class ParsingLoadable<T> implements StreaksLoader.Loadable {
    public interface Parser2<T> {
        T parse(Uri uri, InputStream inputStream) throws IOException;
    }

    public final long loadTaskId;
    public final DataSpec dataSpec;
    public final int dataType;
    final androidx.media3.exoplayer.upstream.ParsingLoadable<Object> media3;

    public ParsingLoadable(DataSource dataSource, DataSpec dataSpec, int dataType, Parser2<? extends T> parser) {
        this.dataSpec = dataSpec;
        this.dataType = dataType;
        this.media3 = new androidx.media3.exoplayer.upstream.ParsingLoadable<>(dataSource, dataSpec.media3, dataType,
                parser::parse);
        this.loadTaskId = media3.loadTaskId;
    }

    public ParsingLoadable(DataSource dataSource, Uri uri, int dataType, Parser2<? extends T> parser) {
        this(dataSource, new DataSpec.DataSpecBuilder().setUri(uri.toString()).build(), dataType, parser);
    }

    @SuppressWarnings("unchecked")
    public T getResult() {
        return (T) media3.getResult();
    }

    public Uri getUri() {
        return media3.getUri();
    }

    public Map<String, List<String>> getResponseHeaders() {
        return media3.getResponseHeaders();
    }

    public long getBytesLoaded() {
        return media3.bytesLoaded();
    }

    @Override
    public void cancelLoad() {
        media3.cancelLoad();
    }

    @Override
    public void load() throws IOException {
        media3.load();
    }
}
