package jp.co.garriren.fenberex.legacy.data;

import lombok.Getter;

/**
 * Holds a license's title and content text, exposed only through getters.
 */
public class License {

    @Getter
    private String title;
    @Getter
    private String content;
}
