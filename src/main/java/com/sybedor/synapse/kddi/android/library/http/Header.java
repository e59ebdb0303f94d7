/*
 * Immutable name/value pair for an HTTP header, with value equality so headers can be compared or
 * used as hash keys.
 */
package com.sybedor.synapse.kddi.android.library.http;

/**
 * An HTTP header used in a Request or Response.
 */
public class Header {
    private final String mName;
    private final String mValue;

    public Header(String name, String value) {
        this.mName = name;
        this.mValue = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires exactly the same class, so a subclass instance never equals a plain Header.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Header header = (Header) o;

        // Null-safe: two null names match, but a null and a non-null name do not; the value is
        // checked the same way.
        if (mName != null ? !mName.equals(header.mName) : header.mName != null) {
            return false;
        }
        if (mValue != null ? !mValue.equals(header.mValue) : header.mValue != null) {
            return false;
        }

        return true;
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public int hashCode() {
        // Computed as 31 * name hash + value hash, with null counted as 0, which keeps it
        // consistent with equals.
        int result = mName != null ? mName.hashCode() : 0;
        result = 31 * result + (mValue != null ? mValue.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Header{" +
                "mName='" + mName + '\'' +
                ", mValue='" + mValue + '\'' +
                '}';
    }
}
