/*
 * Response formats a caller may name; getAdResponse accepts but never reads this value.
 */
package com.brightcove.player.onceux;

public enum FormatType {
    UNSUPPORTED,
    XML
}
