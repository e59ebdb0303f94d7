/*
 * Fetches plain text: the request is sent to the settings' base URL with its parameters appended
 * as a query, and the body comes back as one String.
 */
package jp.melrovio.streaksplayer.streaks_api.request;

import android.net.Uri;
import android.os.Looper;

import androidx.media3.common.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import jp.melrovio.streaksplayer.ext.upstream.ParsingLoadable;
import jp.melrovio.streaksplayer.streaks_api.settings.StreaksApiSettings;

public class TextRequest extends BaseRequest {

    public TextRequest(Looper looper) {
        super(looper);
    }

    /**
     * Each line is trimmed and lines are joined with "\n"; e.g. "  a \r\n b\n" gives "a\nb".
     * Leading blank lines vanish, because no separator is added while the result is empty, but
     * inner blank lines stay; an empty body gives "". The reader uses the platform default
     * charset.
     */
    @Override
    public String parse(Uri uri, InputStream in) throws IOException {
        // 各行をtrimして改行で結合する
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuilder result = new StringBuilder();
        try {
            String line = null;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (result.length() != 0) {
                    result.append("\n");
                }
                result.append(line);
            }
            return result.toString();
        } catch(Exception e) {
            // Any failure while reading becomes an IOException.
            throw new IOException("結果のパースに失敗しました。", e);
        } finally {
            // Closing the reader also closes the input stream.
            Util.closeQuietly(reader);
        }
    }

    @Override
    public ParsingLoadable getLoadable(StreaksApiSettings settings) {
        Uri uri = Uri.parse(settings.getBaseUrl());
        uri = appendParams(uri, settings.getParameters());
        return makeGetLoadable(uri.toString(), settings);
    }
}
