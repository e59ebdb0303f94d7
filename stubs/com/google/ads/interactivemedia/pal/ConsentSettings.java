// Stand-in for Google's Programmatic Access Library (com.google.android.gms:play-services-pal, which no registry
// here serves): the viewer's consent settings for the nonce.
package com.google.ads.interactivemedia.pal;

public final class ConsentSettings {
    final boolean allowStorage;

    private ConsentSettings(boolean allowStorage) {
        this.allowStorage = allowStorage;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private boolean allowStorage;

        public Builder allowStorage(boolean allowStorage) {
            this.allowStorage = allowStorage;
            return this;
        }

        public Builder directedForChildOrUnknownAge(boolean directedForChildOrUnknownAge) {
            return this;
        }

        public ConsentSettings build() {
            return new ConsentSettings(allowStorage);
        }
    }
}
