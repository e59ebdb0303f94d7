// Stand-in for the STREAKS Player SDK's ext.datasource.DataSource2 (its media3 fork, vendor AAR): the SDK's data
// source type, a media3 DataSource.
package jp.melrovio.streaksplayer.ext.datasource;

import androidx.media3.datasource.DataSource;

public interface DataSource2 extends DataSource {
}
