package jp.co.garriren.fenberex.data.local;

public final class R {
    private R() {}
}
