package jp.co.garriren.fenberex.legacy;

public final class R {
    private R() {
    }
}
