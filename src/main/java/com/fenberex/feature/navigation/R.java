package com.fenberex.feature.navigation;

public final class R {
    private R() {}
}
