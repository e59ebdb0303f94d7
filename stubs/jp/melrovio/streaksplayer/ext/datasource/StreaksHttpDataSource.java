// Stand-in for the STREAKS Player SDK's ext.datasource.StreaksHttpDataSource (its media3 fork, vendor AAR):
// an HTTP data source handed on to media3's DefaultHttpDataSource, its errors in the SDK's types. Runs and tests
// point the SDK's requests (the STREAKS Playback API first) at a local server with redirectBaseUrl.
package jp.melrovio.streaksplayer.ext.datasource;

import android.net.Uri;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.datasource.TransferListener;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class StreaksHttpDataSource implements DataSource2 {
    /**
     * When set, each request to another server goes to this base URL with its own host as the first path segment
     * (https://host/path?query becomes {redirectBaseUrl}host/path?query); requests already under it go as written.
     * Null sends requests as written.
     */
    public static volatile String redirectBaseUrl;

    private final HttpDataSource delegate;

    StreaksHttpDataSource(DefaultHttpDataSource.Factory factory) {
        delegate = factory.createDataSource();
    }

    public void setRequestProperty(String name, String value) {
        delegate.setRequestProperty(name, value);
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        delegate.addTransferListener(transferListener);
    }

    @Override
    public long open(androidx.media3.datasource.DataSpec dataSpec) throws IOException {
        String base = redirectBaseUrl;
        Uri uri = dataSpec.uri;
        if (base != null && uri.getHost() != null && !uri.toString().startsWith(base)) {
            String query = uri.getEncodedQuery();
            dataSpec = dataSpec.withUri(Uri.parse(base + uri.getHost() + uri.getEncodedPath() + (query == null ? "" : "?" + query)));
        }
        try {
            return delegate.open(dataSpec);
        } catch (HttpDataSource.CleartextNotPermittedException e) {
            throw new CleartextNotPermittedException(e);
        } catch (HttpDataSource.HttpDataSourceException e) {
            throw new HttpDataSourceException(e);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        try {
            return delegate.read(buffer, offset, length);
        } catch (HttpDataSource.HttpDataSourceException e) {
            throw new HttpDataSourceException(e);
        }
    }

    @Override
    public Uri getUri() {
        return delegate.getUri();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return delegate.getResponseHeaders();
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }

    /** Makes HTTP data sources. */
    public interface HttpDataSourceFactory extends DataSource.Factory {
    }

    public static class HttpDataSourceException extends IOException {
        public HttpDataSourceException(IOException cause) {
            super(cause.getMessage(), cause);
        }
    }

    public static final class CleartextNotPermittedException extends HttpDataSourceException {
        public CleartextNotPermittedException(IOException cause) {
            super(cause);
        }
    }
}
