package com.fenberex.feature.auid.service;

public final class R {
    private R() {}
}
