package jp.co.garriren.fenberex.data.repository;

public final class R {
    private R() {
    }
}
