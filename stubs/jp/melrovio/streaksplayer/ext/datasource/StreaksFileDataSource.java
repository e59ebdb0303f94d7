// Stand-in for the STREAKS Player SDK's ext.datasource.StreaksFileDataSource (its media3 fork, vendor AAR): reads
// local files, handed on to media3's FileDataSource; its error type is the one the SDK's retry rules test for.
package jp.melrovio.streaksplayer.ext.datasource;

import android.net.Uri;

import androidx.media3.datasource.FileDataSource;
import androidx.media3.datasource.TransferListener;

import java.io.IOException;

public class StreaksFileDataSource implements DataSource2 {
    private final FileDataSource delegate = new FileDataSource();

    @Override
    public void addTransferListener(TransferListener transferListener) {
        delegate.addTransferListener(transferListener);
    }

    @Override
    public long open(androidx.media3.datasource.DataSpec dataSpec) throws IOException {
        try {
            return delegate.open(dataSpec);
        } catch (FileDataSource.FileDataSourceException e) {
            throw new FileDataSourceException(e);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return delegate.read(buffer, offset, length);
    }

    @Override
    public Uri getUri() {
        return delegate.getUri();
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }

    public static class FileDataSourceException extends IOException {
        public FileDataSourceException(Throwable cause) {
            super(cause);
        }
    }
}
