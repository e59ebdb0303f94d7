package jp.co.garriren.fenberex.analytics.event;

public final class R {
    private R() {}
}
