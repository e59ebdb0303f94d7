/*
 * Immutable span that tags cue text with a language string, typed as a media3 LanguageFeatureSpan.
 */
package jp.melrovio.streaksplayer.text;

import androidx.media3.common.text.LanguageFeatureSpan;

/**
 * cueに付与される言語情報を保持するSpan
 */

public class LanguageSpan  implements LanguageFeatureSpan {

    public final String language;

    public LanguageSpan(String language) {
        this.language = language;
    }
}
