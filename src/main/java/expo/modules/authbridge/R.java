package expo.modules.authbridge;

public final class R {
    private R() {}
}
