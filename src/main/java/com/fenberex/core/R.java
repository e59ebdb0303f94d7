package com.fenberex.core;

public final class R {

private R() {
    }
}
