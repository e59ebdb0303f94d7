// Stands in for the KDDI Synapse SDK's StringUtils (vendor code that no registry serves): the one member
// that koshien_widget's responses call, handed on to Guava.
package com.sybedor.synapse.kddi.android.library.util;

import com.google.common.base.Strings;

public final class StringUtils {
    private StringUtils() {
    }

    public static String nullToEmpty(String value) {
        return Strings.nullToEmpty(value);
    }
}
