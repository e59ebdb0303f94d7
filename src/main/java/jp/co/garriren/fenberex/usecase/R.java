package jp.co.garriren.fenberex.usecase;

public final class R {

    private R() {
    }
}
